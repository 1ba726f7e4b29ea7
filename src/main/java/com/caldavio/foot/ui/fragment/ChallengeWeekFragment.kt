/*
 * Shows a seven-day challenge as a two-column grid of day cards, a join button and a progress bar.
 * Each onResume calls fetchData, which loads the home data from WeekViewModel, stores the current
 * day in index and the status in questionStatus, and puts the goods list as JSON into the shared
 * bundle. It then refills list in place so the adapter redraws. A tap on the join button reads
 * questionStatus to choose between apply, which sends an apply request, and opening the success
 * page with that bundle. Until the first fetch succeeds, questionStatus stays 0 and index stays
 * -1, so a tap at that point goes to apply.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeWeekBinding
import com.caldavio.foot.model.bean.WeekQuestionData
import com.caldavio.foot.ui.dialog.GoldCoinChallengeDialog
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.WeekViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeWeekFragment : BaseFragment<FragmentChallengeWeekBinding>(), View.OnClickListener {
    /**
     * Two columns, so the seven day cards fill the grid two per row.
     */
    private val layoutManager by lazy {
        GridLayoutManager(context, 2)
    }
    /**
     * One instance is reused, so the success page always receives the goods JSON from the most
     * recent successful fetch.
     */
    val bundle by lazy {
        Bundle()
    }
    /**
     * The adapter holds this same list reference, so fetchData must change it in place rather than
     * replace it.
     */
    val list by lazy {
        mutableListOf<WeekQuestionData>()
    }
    private val awardDialog by lazy {
        GoldCoinChallengeDialog()
    }
    /**
     * Last status from the server; onClick branches on it, and apply checks it for 0.
     */
    var questionStatus = 0
    /**
     * Current day number from the server, compared with each card's day in convert and used in the
     * award dialog title.
     */
    var index = -1
    val adapter: BaseQuickAdapter<WeekQuestionData, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<WeekQuestionData, BaseViewHolder>(R.layout.item_challenge_week, list) {
            override fun convert(holder: BaseViewHolder, item: WeekQuestionData) {
                holder.setText(
                    R.id.tv_day,
                    String.format(getString(R.string.num_days), item.day)
                )
                val dayQuestionData = item.dayQuestionData
                // Only one or two questions per day are laid out; other sizes set none of the
                // three description views.
                when (dayQuestionData.size) {
                    1 -> {
                        holder.setText(
                            R.id.tv_desc_mid,
                            dayQuestionData[0].desc
                        )
                        // The side views are cleared because a holder reused from a two-question
                        // day would still show old text.
                        holder.setText(R.id.tv_desc_left, "")
                        holder.setText(R.id.tv_desc_right, "")
                    }
                    2 -> {
                        holder.setText(R.id.tv_desc_mid, "")
                        holder.setText(
                            R.id.tv_desc_left,
                            dayQuestionData[0].desc
                        )
                        holder.setText(
                            R.id.tv_desc_right,
                            dayQuestionData[1].desc
                        )
                    }
                }
                val rlView = holder.getView<RelativeLayout>(R.id.rl_view)
                val tvFinish = holder.getView<TextView>(R.id.tv_finish)
                // Example with index 3: the day 3 card hides its overlay, days 1 and 2 get the
                // finish background and label, and days 4 to 7 get the unfinish background without
                // the label.
                if (item.day == index) {
                    // 第几天
                    rlView.visibility = View.GONE
                } else if (item.day < index) {
                    // 已完成
                    rlView.visibility = View.VISIBLE
                    rlView.setBackgroundResource(R.drawable.bg_challange_week_finish)
                    tvFinish.visibility = View.VISIBLE
                } else {
                    // 未完成
                    rlView.visibility = View.VISIBLE
                    rlView.setBackgroundResource(R.drawable.bg_challange_week_unfinish)
                    tvFinish.visibility = View.GONE
                }
            }

        }
    }
    val weekViewModel: WeekViewModel by viewModels()

    override fun initData() {
        super.initData()
        // Runs only while a view binding exists.
        binding?.let {
            setDarkTheme(false)
            it.rvContent.layoutManager = layoutManager
            it.rvContent.adapter = adapter
            // Reads the stored participant count, falling back to 1100 when the key was never
            // written.
            val count = KvUtil.decodeInt("key_week_join", 1100)
            val allJoin = String.format(getString(R.string.join_count), count)
            it.tvJoin.text = allJoin
            it.ivBack.setOnClickListener(this)
            it.btnRule.setOnClickListener(this)
            it.btnJoin.setOnClickListener(this)
        }
    }

    /**
     * Sends the apply request, then picks one of three results: open the success page, refetch, or
     * show the award dialog. A failed or empty response does nothing.
     */
    private fun apply() {
        lifecycleScope.launch {
            val apply = weekViewModel.getWeekQuestionApply()
            if (apply.isSuccess) {
                val data = apply.data
                if (data != null) {
                    binding?.let {
                        // A value of 1 means the whole challenge is done, so the success page
                        // opens with the goods JSON from the last fetch.
                        if (data.questionComplete == 1) {
                            AppNavigator.navigation(
                                activity,
                                PageType.ChallengeWeekSuccess.redirectUrl,
                                PageType.ChallengeWeekSuccess.type,
                                bundle
                            )
                        } else {
                            // Status 0 means the user had not joined before this request, so no
                            // reward is shown and the page is only reloaded.
                            if (questionStatus == 0) {
                                //未参与, 再去刷新一次
                                fetchData()
                            } else {
                                // Type 1 and type 2 pick their own labels, and any other type
                                // falls back to gold coins. For example, type 2 with value 5 gives
                                // the coupon label followed by "+5".
                                val award = when (data.applyRewardType) {
                                    1 -> getString(R.string.rmb) + "+" + data.applyRewardValue
                                    2 -> getString(R.string.coupon_cash) + "+" + data.applyRewardValue
                                    else -> getString(R.string.goldcoin) + "+" + data.applyRewardValue
                                }
                                // The title uses index from the last fetch, which is the day the
                                // user just applied for.
                                awardDialog.show(
                                    childFragmentManager,
                                    String.format(getString(R.string.finish_challenge_week_day), index),
                                    award
                                ) {
                                    // Refreshes the grid and button after the award dialog's
                                    // callback, so the page reflects the day just applied.
                                    fetchData()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the page state. A failed or empty response leaves the button, grid and saved fields
     * unchanged.
     */
    private fun fetchData() {
        lifecycleScope.launch {
            val weekQuestionHome = weekViewModel.getWeekQuestionHome()
            if (weekQuestionHome.isSuccess) {
                val data = weekQuestionHome.data
                if (data != null) {
                    binding?.let {
                        // index is set before notifyDataSetChanged, so convert compares cards
                        // against the new day.
                        index = data.currentIndex
                        bundle.putString(
                            BaseNameConstants.KEY_AWARD_GOODS, Gson().toJson(data.goodsDataList)
                        )
                        questionStatus = data.questionStatus
                        // The progress bar is hidden on every successful fetch, and the status 0
                        // branch sets the same two visibilities again.
                        it.pb.visibility = View.GONE
                        it.tvRule.visibility = View.VISIBLE
                        // Each status from 0 to 6 sets its own label and background. Any other
                        // value keeps the button's previous look.
                        when (data.questionStatus) {
                            0 -> {
                                it.btnJoin.text = getString(R.string.participate_shortly_free)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_unjoin)
                                it.pb.visibility = View.GONE
                                it.tvRule.visibility = View.VISIBLE
                            }
                            1 -> {
                                it.btnJoin.text = getString(R.string.status_eggs_task1)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_join)
                            }
                            2 -> {
                                it.btnJoin.text = getString(R.string.uncomplete_challenge)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_finish)
                            }
                            3 -> {
                                it.btnJoin.text = getString(R.string.comlete_challenge_and_checkin)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_unfinish)
                            }
                            4 -> {
                                it.btnJoin.text = getString(R.string.signin_already)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_finish)
                            }
                            5 -> {
                                it.btnJoin.text = getString(R.string.need_award)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_unfinish)
                            }
                            6 -> {
                                it.btnJoin.text = getString(R.string.had_award)
                                it.btnJoin.setBackgroundResource(R.drawable.shape_btn_finish)
                            }
                        }
                        // Integer division: index 4 gives 3 * 100 / 7 = 42, index 1 gives 0 and
                        // index 8 gives 100.
                        it.pb.progress = (index - 1) * 100 / 7
                        // Clearing and refilling the adapter's own list keeps it in sync. A full
                        // notify is used because the number of items may change.
                        list.clear()
                        list.addAll(data.weekQuestionDataList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.btn_rule -> {
                AppNavigator.navigation(
                    activity,
                    BaseProtocolUrlConstants.NEW_ACT_DESC,
                    PageType.Href.type,
                    Bundle(), getString(R.string.activity_desc)
                )
            }
            R.id.btn_join -> {
                // Statuses 0 and 3 send an apply request and status 5 opens the success page.
                // Every other status ignores the tap.
                if (questionStatus == 0 || questionStatus == 3) {
                    apply()
                } else if (questionStatus == 5) {
                    AppNavigator.navigation(
                        activity,
                        PageType.ChallengeWeekSuccess.redirectUrl,
                        PageType.ChallengeWeekSuccess.type,
                        bundle
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here reloads the status and grid each time the fragment comes back into view,
        // such as after returning from the success or rules page.
        fetchData()
    }
}
