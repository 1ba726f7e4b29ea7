/*
 * Runs the gold coin center screen: coin totals, a task list with claim buttons and a rotating
 * strip of withdraw entries. Both onResume and pull-to-refresh call fetchData, which loads the
 * coin center, fills the header and replaces the task list behind the adapter. The withdraw strip
 * is built only when marqueeList is empty. A tap on a task either claims its reward, which shows a
 * dialog that reloads the data on dismiss, or opens the task's own page. initData must run first
 * so the refresh layout, adapter and flipper are wired before any data arrives.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.InitManager
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentCoinsBinding
import com.caldavio.foot.model.bean.TaskItemBean
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.MineViewModel
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

class CoinsFragment : BaseFragment<FragmentCoinsBinding>(), View.OnClickListener, OnItemClickListener,
    OnRefreshListener {

    val mineViewModel: MineViewModel by activityViewModels()
    var mDisposable: Disposable? = null

    /**
     * One instance is reused for every claim; each claim sets a fresh gold count and dismiss
     * callback before showing it again.
     */
    val goldcoinsDialog by lazy { GoldCoinGainsDialog() }

    /**
     * Holds the withdraw entries from the coin center response, one flipper child per entry.
     */
    var marqueeList = mutableListOf<String>()

    private fun clickItemGetGoldCoinById(item: TaskItemBean) {
        lifecycleScope.launch {
            bypassCheckMonitor {
                val finishResult = requestWrapper(2) {
                    mineViewModel.getGoldCoinByFinishTaskId(item.type, item.id)
                }
                // Only a successful claim shows the reward dialog, with that task's
                // rewardGoldCount.
                if (finishResult) {
                    goldcoinsDialog.apply {
                        setGoldCount(item.rewardGoldCount)
                        // Reload the task list once the dialog is dismissed
                        setOnDismiss { fetchData() }
                        show(this@CoinsFragment.childFragmentManager, "goldcoinsDialog")
                    }
                }
            }
        }
    }

    /**
     * Backing list handed to the adapter below; fetchData changes it in place and onItemClick
     * indexes it by adapter position, so it must stay the same instance.
     */
    val list by lazy {
        mutableListOf<TaskItemBean>()
    }

    val adapter: BaseQuickAdapter<TaskItemBean, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<TaskItemBean, BaseViewHolder>(R.layout.view_task_item, list) {
            /**
             * The title pairs the task name with its progress, so name Read with currentCount 1
             * and mustCount 3 gives Read(1/3). Status 1 is the claimable state, matching the check
             * in onItemClick.
             */
            override fun convert(holder: BaseViewHolder, item: TaskItemBean) {
                holder.setText(
                    R.id.tv_title,
                    item.name + "(" + item.currentCount + "/" + item.mustCount + ")"
                )
                holder.setText(R.id.tv_qty, "+" + item.rewardGoldCount)
                val textView = holder.getView<TextView>(R.id.tv_status_desc)
                when (item.status) {
                    0 -> {
                        textView.text = getString(R.string.goto_completed)
                        textView.setBackgroundResource(R.drawable.shape_task_status_uncomplete)
                    }
                    1 -> {
                        textView.text = getString(R.string.get)
                        textView.setBackgroundResource(R.drawable.shape_task_status_get)
                    }
                    2 -> {
                        textView.text = getString(R.string.completed)
                        textView.setBackgroundResource(R.drawable.shape_task_status_complete)
                    }
                }
            }
        }
    }

    private fun fetchData() {
        lifecycleScope.launch {
            bypassCheckMonitor {
                val centerBean = requestWrapper(1) {
                    mineViewModel.getCoinCenter()
                }
                // Stops the pull-to-refresh animation before the null check, so it ends even when
                // no coin center data came back.
                binding!!.srl.finishRefresh()
                centerBean?.run {
                    binding!!.tvTaskGoldcoinQty.text = this.goldCount.toString()
                    binding!!.tvTodayGoldcoinQty.text = this.todayGold.toString()
                    // Each fetch replaces the whole task list rather than merging into it.
                    list.clear()
                    list.addAll(this.questionLists)
                    val total = this.questionLists.size
                    // Status 2, shown as completed, counts as complete here. With five tasks, two
                    // of them at status 2, the header reads "(2/5)".
                    val completeTotal = this.questionLists.filter {
                        it.status == 2
                    }.size
                    binding!!.tvTaskCompleteDesc.text =
                        getString(R.string.task_title_desc) + "(" + completeTotal + "/" + total + ")"
                    adapter.notifyDataSetChanged()
                    // The marquee is only filled once
                    if (marqueeList.isNullOrEmpty()) {
                        marqueeList.addAll(this.withdrawList)
                        updateFlipper()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        binding?.run {
            //Statusbar
            clRoot.setPaddingSmart()
            //SmartRefreshLayout
            binding!!.srl.setEnableLoadMore(false)
            binding!!.srl.setOnRefreshListener(this@CoinsFragment)
            //Adapter&Recycler
            adapter.setOnItemClickListener(this@CoinsFragment)
            binding!!.rvList.adapter = adapter
            binding!!.tvCheckin.setOnClickListener(this@CoinsFragment)
            binding!!.ivWithdraw.setOnClickListener(this@CoinsFragment)
            // Emptying the list here lets the first fetchData after a new view fill the flipper
            // again.
            marqueeList.clear()
            binding!!.viewflipper.apply {
                initFlipper(this)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_checkin -> {
                AppNavigator.navigation(activity, PageType.Checkin.redirectUrl)
            }
            R.id.iv_withdraw -> {
                AppNavigator.navigation(activity, PageType.Shopping.redirectUrl)
            }
            R.id.tv_click_for_morecoins -> {
                AppNavigator.navigation(activity, PageType.GoldPointsWall.redirectUrl)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTimer()
    }

    /**
     * Status 1 claims the reward on this screen; any other status opens the task's own page, and
     * Href-type tasks first send their id to the server.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        list[position].run {
            if (status == 1) {
                clickItemGetGoldCoinById(this)
            } else {
                if (PageType.Href.type == type) {
                    InitManager.notifyServerWhenOpenHref(id.toString())
                }
                AppNavigator.navigation(activity, redirectUrl, type, Bundle(), name)
            }
        }
    }

    /**
     * Pull-to-refresh reuses the same full reload as onResume.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }

    override fun onResume() {
        super.onResume()

        fetchData()
    }

    private fun initFlipper(viewflipper: ViewFlipper) {
        viewflipper.apply {
            setInAnimation(context, R.anim.anim_bottom_in)
            setOutAnimation(context, R.anim.anim_top_out)
            // Switches to the next marquee line every 3000 ms, using the bottom-in and top-out
            // animations set above.
            flipInterval = 3000
            startFlipping()
        }
    }

    /**
     * Disposes mDisposable only when it is set and not yet disposed, so calling this more than
     * once has no further effect.
     */
    private fun stopTimer() {
        mDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * Removes old children first, then inflates one layout_marquee view per entry, so the flipper
     * holds exactly marqueeList.size children in list order.
     */
    private fun updateFlipper() {
        val viewflipper = binding!!.viewflipper
        viewflipper.removeAllViews()
        marqueeList.forEach {
            //marquee_view
            val childView = View.inflate(
                viewflipper.context,
                R.layout.layout_marquee,
                null
            ).apply {
                val dynaMarquee = findViewById<TextView>(R.id.tv_marquee)
                dynaMarquee.text = it
            }
            viewflipper.addView(childView)
        }
    }
}
