/*
 * Runs the home screen, which shows walking progress toward a step target, the coin balance, up to
 * three timed coin floats, a task card and a two-column goods grid. Most screen content comes from
 * fetchData, which asks HomeViewModel for home data and then updates the step animation, the coin
 * text, mRewardGolds (through initGoldFloat), questionType and the datas list behind the adapter.
 * fetchData runs on every resume, on pull-to-refresh and after each coin exchange or reward
 * request, so the screen always reloads after an action. The live step count comes separately from
 * the shared MainViewModel, and all clicks are routed through onClick by view id.
 */
package com.caldavio.foot.ui.fragment

import android.annotation.SuppressLint
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.InitManager
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentHomeBinding
import com.caldavio.foot.model.bean.RewardGold
import com.caldavio.foot.model.bean.WalkGoodsData
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.ui.view.WaveFloatView
import com.caldavio.foot.utils.CommonUtil
import com.caldavio.foot.utils.TimeUtil
import com.caldavio.foot.utils.loadUriImgInFragment
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.utils.throttleClick
import com.caldavio.foot.viewmodel.HomeViewModel
import com.caldavio.foot.viewmodel.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : BaseFragment<FragmentHomeBinding>(), OnRefreshListener, View.OnClickListener, OnItemClickListener {

    /**
     * Reward floats from the latest home data; null until the first successful fetch, and then
     * both initGoldFloat and receiveGoldReward do nothing.
     */
    private var mRewardGolds: List<RewardGold>? = null

    /**
     * Step target used for the progress ratio; it starts at DEFAULT_TARGET_COUNT and is replaced
     * by the server's targetStepCount in fetchData.
     */
    var mTargetStep: Int = DEFAULT_TARGET_COUNT

    /**
     * True on first load, so the first successful fetch animates even if the server target equals
     * the default. It is set again only when the target changes, so ordinary refreshes do not
     * replay the animation.
     */
    var isNeedAnim = true

    /**
     * Last questionType from the server; onClick reads it for rl_task so the click target matches
     * the card fetchData drew.
     */
    private var questionType = 0

    /**
     * One Bundle reused by every item click; onItemClick overwrites the goods id key each time.
     */
    val bundle: Bundle by lazy {
        Bundle()
    }

    private val homeViewModel by activityViewModels<HomeViewModel>()

    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Two-column grid for the goods list.
     */
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(
            context,
            2
        )
    }

    /**
     * One dialog instance, created on first use and shown again for every reward.
     */
    val goldCoinsDialog: GoldCoinGainsDialog by lazy {
        GoldCoinGainsDialog()
    }

    /**
     * A positive data value shows the success toast, zero or less shows the failure toast, and a
     * failed call or null data shows nothing. The data is fetched again in every case so the coin
     * balance updates.
     */
    private fun exchangeCoin() {
        lifecycleScope.launch {
            val resultBean = homeViewModel.exchangeCoin()
            if (resultBean.isSuccess) {
                resultBean.data?.let {
                    if (it > 0) {
                        CommonUtil.showAttentionToast(getString(R.string.exchange_success))
                    } else {
                        CommonUtil.showAttentionToast(getString(R.string.exchange_fail))
                    }
                }
            }
            fetchData()
        }
    }

    private fun fetchData() {
        // The current local time is formatted as year-month-day hour:minute:second and sent with
        // the home data request.
        val ymdhm =
            TimeUtil.getTime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        lifecycleScope.launch {
            // The refresh indicator is stopped before the request is made, so it does not wait for
            // the result.
            binding.srl.finishRefresh()
            val resultBean = homeViewModel.getHomeData(ymdhm)
            if (resultBean.isSuccess) {
                resultBean.data?.let {
                    // Example: the default target is 6000 and the server returns 8000, so the
                    // animation is re-armed and the new target is used from now on.
                    if (mTargetStep != it.targetStepCount) {
                        isNeedAnim = true
                        mTargetStep = it.targetStepCount
                    }

                    if (isNeedAnim) {
                        // Example: 3000 steps against a 6000 target gives a ratio of 0.5.
                        startAnim(mTargetStep, InitManager.step * 1.0f / mTargetStep)
                        isNeedAnim = false
                    }

                    binding?.let {
                        if (resultBean.data.showVedioReward) {
                            it.top.ivVideo.visibility = View.VISIBLE
                        } else {
                            it.top.ivVideo.visibility = View.INVISIBLE
                        }
                        it.top.tvCoin.text = resultBean.data.goldCount.toString()

                        //宝箱练影
                        mRewardGolds = resultBean.data.rewardGolds
                        initGoldFloat()

                        questionType = resultBean.data.questionType
                        // Any type other than 2 shows the plain poster and clears the four task
                        // texts; type 2 shows the day-by-day egg task out of 30 days.
                        if (resultBean.data.questionType != 2) {
                            it.rlTask.setBackgroundResource(R.mipmap.icon_home_egg_poster)
                            it.ivPoster.visibility = View.GONE
                            it.tvTaskTitle.text = ""
                            it.tvIndex.text = ""
                            it.tvTask.text = ""
                            it.tvStatus.text = ""
                        } else {
                            it.rlTask.setBackgroundResource(R.mipmap.bg_mid_home)
                            it.ivPoster.visibility = View.VISIBLE
                            it.tvTaskTitle.text = getString(R.string.task_progress)
                            it.tvIndex.text = resultBean.data.questionIndex.toString() + "/30"
                            it.tvTask.text =
                                String.format(
                                    getString(R.string.egg_task_day),
                                    resultBean.data.questionIndex
                                )
                            it.tvStatus.text =
                                when (resultBean.data.questionStatus) {
                                    // Status codes 4 and 6 show as completed; every other code
                                    // shows as ongoing.
                                    4, 6 -> {
                                        getString(R.string.completed)
                                    }
                                    else -> getString(R.string.ongoing)
                                }
                        }

                        it.top.tvAims.text = String.format(
                            getString(R.string.aim_step),
                            resultBean.data.targetStepCount
                        )

                        // The list is refilled in place because the adapter was built over this
                        // same list; notifyDataSetChanged then redraws every row.
                        datas.clear()
                        datas.addAll(resultBean.data.walkGoodsDataList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initGoldFloat() {
        mRewardGolds?.let {
            binding.top.wfvOne.visibility = View.INVISIBLE
            binding.top.wfvTwo.visibility = View.INVISIBLE
            binding.top.wfvThree.visibility = View.INVISIBLE

            it.forEach { rewardGold ->
                var view: WaveFloatView? = null
                when (rewardGold.id) {
                    0 -> view = binding.top.wfvOne
                    1 -> view = binding.top.wfvTwo
                    2 -> view = binding.top.wfvThree
                }
                view?.let { wfv ->
                    wfv.visibility = View.VISIBLE
                    wfv.setLeftTime(rewardGold.goldCount.toString(), rewardGold.canClickDate, this)
                }
            }
        }
    }

    /**
     * The position is the reward id, matched against mRewardGolds. If the request succeeds, a
     * dialog shows "+" and the coin count, and its callback opens the monthly challenge page. The
     * data is fetched again whether or not the request succeeds.
     */
    private fun receiveGoldReward(position: Int) {
        mRewardGolds?.let {
            it.filter { bean ->
                position == bean.id
            }.first()?.let { rewardGoldBean ->
                lifecycleScope.launch {
                    val resultBean =
                        homeViewModel.receivegoldreward(rewardGoldBean.id.toString())
                    if (resultBean.isSuccess) {
                        var msg = getString(R.string.goldcoin) + "+" + rewardGoldBean.goldCount
                        goldCoinsDialog.show(childFragmentManager, msg) {
                            AppNavigator.navigation(
                                activity,
                                PageType.ChallengeMonthZutu.redirectUrl
                            )
                        }
                    }
                    fetchData()
                }
            }
        }
    }

    /**
     * Registers the shared click listener on every tappable view. It also hides the floats and the
     * video icon until fetchData decides whether to show them.
     */
    private fun setViewClick(fragmentHomeBinding: FragmentHomeBinding?) {
        fragmentHomeBinding?.let {
            it.top.tvRule.throttleClick(this)
            it.top.ivChange.throttleClick(this)
            it.top.btnChange.throttleClick(this)
            it.tvShopping.throttleClick(this)
            it.top.wfvOne.throttleClick(this)
            it.top.wfvTwo.throttleClick(this)
            it.top.wfvThree.throttleClick(this)
            it.top.wfvOne.visibility = View.INVISIBLE
            it.top.wfvTwo.visibility = View.INVISIBLE
            it.top.wfvThree.visibility = View.INVISIBLE
            it.top.ivVideo.throttleClick(this)
            it.top.ivVideo.visibility = View.INVISIBLE
            it.top.llCoupon.throttleClick(this)
            it.ivDrink.throttleClick(this)
            it.ivWake.throttleClick(this)
            it.rlTask.throttleClick(this)
        }
    }

    /**
     * Runs only while the fragment is resumed. The percent is clamped to 0..1, then keyframes move
     * the bar to 0.4 at 20% of the time and to 1 at 60%, and it settles on the real value at the
     * end. Example: at 0.5 over 1500 ms, the bar reaches 0.4 at 300 ms, full at 900 ms and 0.5 at
     * 1500 ms.
     */
    private fun startAnim(targetStep: Int, percent: Float, duration: Long = 1500) {
        lifecycleScope.launchWhenResumed {
            val fpv = binding.top.fpv
            fpv.setTargetStep(targetStep)
            val formatPer = when {
                percent < 0 -> 0f
                percent > 1 -> 1f
                else -> percent
            }

            val keyframe0 = Keyframe.ofFloat(0f, 0f)
            val keyframe1 = Keyframe.ofFloat(.2f, .4f)
            val keyframe2 = Keyframe.ofFloat(.6f, 1f)
            val keyframe3 = Keyframe.ofFloat(1f, formatPer)
            val holder = PropertyValuesHolder.ofKeyframe(
                "percent", keyframe0, keyframe1, keyframe2, keyframe3
            )
            ObjectAnimator.ofPropertyValuesHolder(fpv, holder).setDuration(duration).start()
        }

    }

    override fun initData() {
        super.initData()

        // Each step update sets the text and the bar percent directly, with no animation, using
        // the current mTargetStep.
        observe(mainViewModel.stepCount) {
            it?.let {
                binding.top.tvStep.text = it
                binding.top.fpv.setPercent(InitManager.step * 1.0f / mTargetStep)
            }
        }

        binding?.let {
            it.top.llTitleContainer.setPaddingSmart()
            // Only pull-to-refresh is used; load-more is turned off.
            it.srl.setEnableLoadMore(false)
            it.srl.setOnRefreshListener(this)
            binding.rvContent.layoutManager = layoutManager
            binding.rvContent.adapter = adapter
            adapter.setOnItemClickListener(this)

            setViewClick(it)
        }
    }

    /**
     * Dispatches by view id; the three float ids pass reward ids 0, 1 and 2 to receiveGoldReward.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_rule -> {
                AppNavigator.navigation(
                    activity,
                    BaseProtocolUrlConstants.STRATEGY,
                    PageType.Href.type,
                    Bundle(),
                    getString(R.string.regular)
                )
            }
            R.id.btn_change -> {
                exchangeCoin()
            }
            R.id.tv_shopping, R.id.iv_change -> {
                AppNavigator.navigation(activity, PageType.Shopping.redirectUrl)
            }
            R.id.wfv_one -> {
                receiveGoldReward(0)
            }

            R.id.wfv_two -> {
                receiveGoldReward(1)
            }

            R.id.wfv_three -> {
                receiveGoldReward(2)
            }

            R.id.iv_video -> {
                ToastUtils.showShort("ksp")
            }

            R.id.ll_coupon -> {
                ToastUtils.showShort("hd")
            }

            R.id.iv_drink -> {
                AppNavigator.navigation(activity, PageType.DrinkTask.redirectUrl)
            }

            R.id.iv_wake -> {
                AppNavigator.navigation(activity, PageType.WakeTask.redirectUrl)
            }

            // The same questionType rule as fetchData: type 2 opens the egg task, and any other
            // type opens the monthly challenge.
            R.id.rl_task -> {
                if (questionType != 2) {
                    AppNavigator.navigation(activity, PageType.ChallengeMonthZutu.redirectUrl)
                } else {
                    AppNavigator.navigation(activity, PageType.MillionEggs.redirectUrl)
                }
            }
        }

    }


    /**
     * Rows are bound from datas. Each binding sets both the visible and the hidden state of the
     * badges because row views are recycled.
     */
    val adapter: BaseQuickAdapter<WalkGoodsData, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<WalkGoodsData, BaseViewHolder>(
                R.layout.item_shopping,
                datas
            ) {
            override fun convert(holder: BaseViewHolder, item: WalkGoodsData) {

                holder.getView<ImageView>(R.id.iv_good).loadUriImgInFragment(
                    this@HomeFragment,
                    item.logoUrl
                )

                // Price type 1 is formatted as cash and 2 as a coupon; any other value, including
                // null, is formatted as coins.
                val s = when (item?.priceType) {
                    1 -> String.format(getString(R.string.cash), item.price)
                    2 -> String.format(getString(R.string.coupon), item.price)
                    else -> String.format(getString(R.string.coin), item.price)
                }

                holder.setText(R.id.tv_price, s)
                holder.setText(R.id.tv_name, item.name)
                holder.setText(
                    R.id.tv_count,
                    String.format(getString(R.string.stock_part), item.haveStock)
                )
                var ivLimit = holder.getView<ImageView>(R.id.iv_limit)
                // Restriction type "0" hides the limit badge; any other value shows it.
                when (item.restrictionType) {
                    "0" -> {
                        ivLimit.visibility = View.GONE
                    }
                    else -> {
                        ivLimit.visibility = View.VISIBLE
                    }
                }

                var ivOut = holder.getView<ImageView>(R.id.iv_out)
                // The sold-out badge shows only when stock is exactly zero.
                if (item.haveStock != 0) {
                    ivOut.visibility = View.GONE
                } else {
                    ivOut.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Backing list shared with the adapter and read by onItemClick; it is only replaced by clear
     * and addAll.
     */
    val datas: MutableList<WalkGoodsData> by lazy {
        mutableListOf<WalkGoodsData>()
    }

    /**
     * The position indexes datas directly, so it relies on the list not changing between binding
     * and the click.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        bundle.putString(BaseNameConstants.KEY_GOOD_ID, datas[position].id.toString())
        AppNavigator.navigation(
            activity,
            PageType.ShoppingDetail.redirectUrl,
            PageType.ShoppingDetail.type,
            bundle
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }

    /**
     * The data is fetched again each time the screen resumes, for example after coming back from a
     * page opened here.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    companion object {
        /**
         * Step target used before the first server response.
         */
        const val DEFAULT_TARGET_COUNT = 6000
    }

}
