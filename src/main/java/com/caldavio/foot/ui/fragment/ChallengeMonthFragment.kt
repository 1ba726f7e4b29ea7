/*
 * Shows a month-long challenge screen with three parts: a summary header, a five-column grid of
 * daily tasks, and a submit button whose state comes from the server's question status. Every load
 * goes through fetchData, which is triggered by onResume, pull-to-refresh, a clock-in, the give-up
 * dialog and a make-up tap. fetchData asks MonthViewModel for the month and stores the response in
 * mMonthTaskBean and currentIndex. It then fills the header, replaces the shared list and redraws
 * the adapter. The adapter's convert and the item-click dialog both read those two fields, so they
 * must be set before the list is redrawn.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.common.utils.logTest
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeMonthBinding
import com.caldavio.foot.model.bean.MonthTaskBean
import com.caldavio.foot.model.bean.WeekQuestionData
import com.caldavio.foot.ui.dialog.ClockInTaskDetailDialog
import com.caldavio.foot.ui.dialog.ConfirmCancelDialog
import com.caldavio.foot.utils.CommonUtil
import com.caldavio.foot.viewmodel.MonthViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

/**
 * Hilt entry point, which lets the viewModels() delegate below get a Hilt-supplied MonthViewModel;
 * the fragment also acts as the grid's item-click listener.
 */
@AndroidEntryPoint
class ChallengeMonthFragment : BaseFragment<FragmentChallengeMonthBinding>(),
    OnItemClickListener {
    /**
     * Holds the last usable server response and stays null until one arrives. A later failed or
     * rejected fetch does not clear it, so the cells and the dialog keep using the previous
     * values.
     */
    var mMonthTaskBean: MonthTaskBean? = null
    /**
     * Day number of today's task, or -1 before any data arrives. With -1, no item matches today
     * and none is earlier, so every cell would take the not-yet-started branch.
     */
    var currentIndex = -1
    val layoutManager by lazy {
        // Five cells per row, so a 30-day month fills six rows under the header.
        GridLayoutManager(context, 5)
    }
    val monthViewModel: MonthViewModel by viewModels()

    /**
     * Runs one-time view setup. The header and the submit button start hidden, and only a usable
     * response in fetchData reveals them.
     */
    override fun initData() {
        super.initData()
        binding?.apply {
            initCommonTitle(includeHeader, getString(R.string.divide_million_eggs))
            rvList.run {
                layoutManager = this@ChallengeMonthFragment.layoutManager
                // The adapter is lazy and was built around the same list instance that fetchData
                // later clears and refills, so the grid always shows that list's contents.
                this@ChallengeMonthFragment.adapter.addHeaderView(header)
                adapter = this@ChallengeMonthFragment.adapter
            }
            srl.apply {
                // The whole month arrives in a single response, so only pull-to-refresh is
                // enabled, and it simply reruns fetchData.
                setEnableLoadMore(false)
                setOnRefreshListener { fetchData() }
            }
            adapter.setOnItemClickListener(this@ChallengeMonthFragment)
            header.isVisible = false
            tvSubmit.isVisible = false

        }
    }

    /**
     * Launches on lifecycleScope, so the request is cancelled with the fragment's lifecycle. Each
     * run rebuilds the header texts, the list and the button from scratch.
     */
    private fun fetchData() {
        lifecycleScope.launch {
            val result = monthViewModel.getMonthQuestionHome()
            binding.apply {
                // Stops the refresh spinner before any result check, so it also stops when the
                // request fails or the data is rejected.
                srl.finishRefresh()
                if (result.isSuccess) {
                    val data = result.data
                    // Data is used only when currentIndex is positive and questionStatus is
                    // non-zero. Otherwise nothing on screen changes and the previous content
                    // stays.
                    if (data != null && data.currentIndex > 0 && data.questionStatus != 0) {//请求成功
                        this@ChallengeMonthFragment.mMonthTaskBean = data
                        // Must be assigned before notifyDataSetChanged below, because convert
                        // compares each item's day with this value.
                        this@ChallengeMonthFragment.currentIndex = data.currentIndex
                        //显示header
                        header.isVisible = true

                        // Fills the challenge-number template with today's day, for example 7 for
                        // the seventh day.
                        with(header.findViewById<TextView>(R.id.tv_challenge_no_request)) {
                            text = String.format(
                                getString(R.string.no_challenge_request),
                                data.currentIndex
                            )
                        }
                        // Joins the descriptions of today's questions, each followed by five
                        // spaces. For example, "Walk" and "Share" give "Walk     Share     ", and
                        // an empty question list gives an empty text.
                        with(header.findViewById<TextView>(R.id.tv_challenge_no_request_desc)) {
                            this.text =
                                data.weekQuestionDataList.filter {
                                    it.day == data.currentIndex
                                }.first().run {
                                    this.dayQuestionData.run {
                                        var tips = ""
                                        this.forEach {
                                            tips += "${it.desc}     "
                                        }
                                        tips
                                    }
                                }
                        }

                        // Shows the reward of the first question of today whose questionType is
                        // "step". If there is none, first() throws, the exception is logged and
                        // the reward shows as 0.
                        with(header.findViewById<TextView>(R.id.tv_challenge_no_request_reward)) {
                            this.text = String.format(
                                getString(R.string.reward_coins),
                                data.weekQuestionDataList.filter {
                                    it.day == data.currentIndex
                                }.first().run {
                                    try {
                                        this.dayQuestionData.filter {
                                            it.questionType == "step"
                                        }.first().rewardValue
                                    } catch (e: Exception) {
                                        logTest(e.toString())
                                        0
                                    }
                                }
                            )
                        }
                        with(header.findViewById<TextView>(R.id.tv_sum_invite_friends)) {
                            this.text =
                                getString(R.string.sum_invite_friends_count) + data.totalInvitationUserCount
                        }
                        // Counts every day with status 1, not only days before today, and reuses
                        // that count for the label and the progress bar.
                        val sum = data.weekQuestionDataList.filter {
                            it.status == 1
                        }.size
                        with(header.findViewById<TextView>(R.id.tv_sum_complete_challenge)) {
                            this.text = getString(R.string.sum_complete_challenge_count) + sum
                        }

                        // For example, 30 days with 12 completed sets the bar to 12 out of 30.
                        with(header.findViewById<ProgressBar>(R.id.pb)) {
                            max = data.weekQuestionDataList.size
                            progress = sum
                        }
                        // The click listener is set again on every fetch. Confirming the give-up
                        // dialog runs showGiveUpDialog's callback, which reloads the page.
                        header.findViewById<TextView>(R.id.tv_giveup).run {
                            setOnClickListener { showGiveUpDialog() }
                        }
                        // Clears and refills the list in place instead of assigning a new one,
                        // because the adapter only knows this instance. notifyDataSetChanged then
                        // rebinds every cell.
                        list.apply {
                            clear()
                            addAll(data.weekQuestionDataList)
                            this@ChallengeMonthFragment.adapter.notifyDataSetChanged()
                        }

                        // Handles status codes 2 to 6. Any other status leaves the button exactly
                        // as the previous fetch, or initData, left it.
                        tvSubmit.run {
                            when (data.questionStatus) {
                                2 -> {//挑战未完成，按钮不可点
                                    isVisible = true
                                    isEnabled = false
                                    text = getString(R.string.uncomplete_challenge)
                                    setBackgroundResource(R.color.yellow18)
                                }
                                3 -> {//挑战完成，点击打卡
                                    isVisible = true
                                    isEnabled = true
                                    text = getString(R.string.comlete_challenge_and_checkin)
                                    setBackgroundResource(R.color.yellow17)
                                    // Calls signUpForMonth and shows a toast only on success. It
                                    // then reloads in every case, so the button reflects whatever
                                    // status the server now reports.
                                    setOnClickListener {
                                        lifecycleScope.launch {
                                            val clockin =
                                                this@ChallengeMonthFragment.monthViewModel.signUpForMonth()
                                            if (clockin.isSuccess) {
                                                CommonUtil.showAttentionToast(getString(R.string.clockin_success))
                                            }
                                            fetchData()
                                        }

                                    }
                                }
                                4 -> {//已打卡
                                    isVisible = true
                                    isEnabled = false
                                    text = getString(R.string.signin_already)
                                    setBackgroundResource(R.color.yellow18)
                                }
                                // Opens the reward page and closes the host activity. The button
                                // itself is not updated in this case.
                                5 -> {//跳转领取奖励页并关闭当前页
                                    AppNavigator.navigation(
                                        activity,
                                        PageType.MonthRewardPage.redirectUrl
                                    )
                                    activity?.finish()
                                }
                                6 -> {//奖励已领取
                                    isVisible = true
                                    isEnabled = false
                                    text = getString(R.string.get_already)
                                    setBackgroundResource(R.color.red07)
                                }
                                else -> {}
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Backing list shared by the adapter, fetchData and onItemClick. Its positions follow the
     * order of weekQuestionDataList in the response.
     */
    val list by lazy {
        mutableListOf<WeekQuestionData>()
    }

    /**
     * Each cell is styled by comparing its day with currentIndex: earlier days, today, and later
     * days each get their own look.
     */
    val adapter by lazy {
        object :
            BaseQuickAdapter<WeekQuestionData, BaseViewHolder>(R.layout.item_million_eggs, list) {
            override fun convert(holder: BaseViewHolder, item: WeekQuestionData) {
                /**
                 * 当天任务：挑战已完成时显示"完成"，否则显示正常样式
                 */

                if (item.day == currentIndex) {
                    // Today's cell counts as finished for statuses 4, 5 and 6 and then uses the
                    // same frame layout as past days with a blue "completed" label. Any other
                    // status shows the ll_container layout instead. While mMonthTaskBean is null,
                    // this branch changes nothing.
                    mMonthTaskBean?.let {
                        if (it.questionStatus == 4 ||
                            it.questionStatus == 5 ||
                            it.questionStatus == 6
                        ) {
                            //挑战已完成，显示完成状态
                            holder.setGone(R.id.ll_container, true)
                            holder.setGone(R.id.fl_container, false)
                            holder.setText(R.id.tv_day_no, String.format(getString(R.string.task_days_no), item.day))
                            val view = holder.getView<TextView>(R.id.tv_complete_status)
                            view.run {
                                visibility = View.VISIBLE
                                setTextColor(ContextCompat.getColor(context, R.color.blue14))
                                text = getString(R.string.completed)
                            }
                        } else {
                            holder.setGone(R.id.ll_container, false)
                            holder.setGone(R.id.fl_container, true)
                        }
                    }
                } else {
                    //非当天的任务
                    holder.setGone(R.id.ll_container, true)
                    // Earlier and later days both use fl_container. Only today's unfinished cell
                    // shows ll_container.
                    holder.setGone(R.id.fl_container, false)
                    with(holder.getView<TextView>(R.id.tv_day_no)) {
                        this.text = String.format(getString(R.string.task_days_no), item.day)
                    }
                    val flContainer = holder.getView<FrameLayout>(R.id.fl_container)
                    val tvCompleteStatus = holder.getView<TextView>(R.id.tv_complete_status)
                    //如果是历史任务

                    if (item.day < currentIndex) {
                        //右侧显示完成或未完成（红色字体）

                        with(flContainer) {
                            // Past days get the yellow16 background. Status 1 shows a blue
                            // "completed" label, and any other status counts as unfinished and
                            // shows a red label.
                            this.setBackgroundResource(R.color.yellow16)
                        }

                        with(tvCompleteStatus) {
                            this.visibility = View.VISIBLE
                            if (item.status == 1) {//完成
                                this.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.blue14
                                    )
                                )
                                this.text =
                                    getString(R.string.completed)
                            } else {//未完成
                                this.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.red05
                                    )
                                )
                                this.text = getString(R.string.uncompleted)

                            }
                        }


                    } else {
                        // Days after today get the yellow12 background and no status label.
                        with(flContainer) {
                            this.setBackgroundResource(R.color.yellow12)
                        }
                        with(tvCompleteStatus) {
                            this.visibility = View.GONE
                        }
                    }

                }

            }

        }
    }

    /**
     * Both dialogs are created once on first use and reused. The clock-in dialog's list is cleared
     * before each show.
     */
    val clockinDialog by lazy {
        ClockInTaskDetailDialog()
    }

    val confirmCancelDialog by lazy {
        ConfirmCancelDialog()
    }

    /**
     * The callback passed to show runs fetchData, so the page reloads.
     */
    private fun showGiveUpDialog() {
        confirmCancelDialog.show(childFragmentManager) {
            fetchData()
        }
    }

    /**
     * Indexes list directly with the adapter position. Tapping a past day with status 1 opens
     * nothing; every other day opens the clock-in dialog.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = list[position]

        if (data.day < currentIndex) {
            if (data.status == 1) {//已经完成的任务，点击不弹窗
                return
            }
        }
        // Copies the tapped day's questions into the dialog's list before showing it, so the
        // dialog shows only that day.
        clockinDialog.list.run {
            clear()
            addAll(data.dayQuestionData.toMutableList())
        }
        // The lambda receives the dialog and sets its title, status icon and make-up section for
        // the tapped day.
        clockinDialog.show(childFragmentManager) {
            with(it.tvTitle) {
                this.text = String.format(getString(R.string.no_task), data.day)
            }

            with(it.flContainerBuqian) {
                // The make-up section is hidden by default. Only past days with status 0 reveal
                // it, and only when mMonthTaskBean is set.
                isVisible = false//默认补签栏目不显示
            }

            //初始化状态，初始化右边图标
            if (data.day < currentIndex) {
                // Past days with status 1 have already returned above. Status 0 shows the
                // unfinished icon and the make-up section, and any other status, such as 2, shows
                // the completed icon.
                if (data.status == 0) {
                    with(it.ivStatus) {
                        this.setImageResource(R.mipmap.ic_clockin_uncomplete)
                    }
                    mMonthTaskBean
                        ?.run {
                            with(it.flContainerBuqian) {
                                isVisible = true
                            }
                            it.tvLeftBuqian.text =
                                String.format(
                                    getString(R.string.left_buqian_count),
                                    this.reissueCardCount
                                )
                            // For example, 2 remaining make-up cards make the button red06 and
                            // tappable, while 0 makes it red07 and disabled.
                            if (this.reissueCardCount > 0) {
                                it.tvLeftBuqian.setBackgroundResource(R.color.red06)
                                it.tvLeftBuqian.isEnabled = true

                                // Disables the button at once, then reloads the month so the
                                // dialog and grid reflect the server's current data.
                                it.tvLeftBuqian.setOnClickListener { _ ->
                                    it.tvLeftBuqian.isEnabled = false
                                    fetchData()
                                }
                            } else {
                                it.tvLeftBuqian.isEnabled = false
                                it.tvLeftBuqian.setBackgroundResource(R.color.red07)
                            }
                            // The total text uses the same reissueCardCount value as the
                            // remaining-count text above.
                            it.tvTotalBuqianCount.text =
                                String.format(
                                    getString(R.string.total_buqian_count),
                                    mMonthTaskBean?.reissueCardCount
                                )

                        }
                } else {
                    with(it.ivStatus) {
                        this.setImageResource(R.mipmap.ic_clockin_complete)
                    }
                }
            } else if (data.day == currentIndex) {
                with(it.ivStatus) {
                    this.setImageResource(R.mipmap.ic_clockin_uncomplete)
                }
            } else {
                with(it.ivStatus) {
                    this.setImageResource(R.mipmap.ic_clockin_unstart)
                }
            }

        }

    }

    /**
     * Reloads on every resume, so returning from another screen shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    val header: View by lazy {
        // Inflated with no parent, so the root's layout_ attributes are ignored. A single instance
        // is created lazily, and every findViewById in fetchData runs against this same view.
        layoutInflater.inflate(R.layout.layout_header_million_eggs, null, false)
    }
}
