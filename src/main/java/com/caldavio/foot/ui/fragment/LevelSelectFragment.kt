/*
 * Presents two challenge levels, easy and hard. fetchData runs on each onResume and on
 * pull-to-refresh; it observes the view model's day task data, stops the refresh indicator and
 * fills in each level's step target and maximum reward. The content container stays hidden until a
 * non-null result arrives. Tapping either level reuses one Bundle to tell the challenge page
 * whether the low level was chosen.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentLevelSelectBinding
import com.caldavio.foot.viewmodel.EggsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LevelSelectFragment : BaseFragment<FragmentLevelSelectBinding>(), OnRefreshListener,
    View.OnClickListener {
    val eggsViewModel: EggsViewModel by viewModels()
    /**
     * Created on first click and reused for every later one; each click overwrites the same key,
     * so only the latest choice is sent.
     */
    val bundle: Bundle by lazy {
        Bundle()
    }

    override fun initData() {
        super.initData()
        binding?.run {
            initCommonTitle(includeHeader, getString(R.string.level_select))
            // Kept hidden until the first non-null day task result makes it visible, so the empty
            // labels are not shown.
            clContainer.visibility = View.GONE
            // Only pull-to-refresh is enabled; loading more is turned off.
            srl.setEnableLoadMore(false)
            srl.setOnRefreshListener(this@LevelSelectFragment)
            clLowLevel.setOnClickListener(this@LevelSelectFragment)
            clHighLevel.setOnClickListener(this@LevelSelectFragment)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }

    private fun fetchData() {
        lifecycleScope.launch {
            // If dayTaskData is null nothing is observed, and a pending pull-to-refresh is never
            // finished.
            eggsViewModel.dayTaskData?.let {
                it.observe(viewLifecycleOwner) { t ->
                    binding?.run {
                        // Runs on every emission, null included, so the refresh indicator stops as
                        // soon as the observer hears back.
                        srl.finishRefresh()
                        t?.run {
                            clContainer.visibility = View.VISIBLE
                            //简单
                            tvLowLevelFootStep.text =
                                String.format(getString(R.string.everyday_foot_numformat), easyData.stepCount)
                            tvLowLevelWillGetCount.text = easyData.rewardGoldCountMax.toString()
                            //普通
                            tvHighLevelFootStep.text =
                                String.format(getString(R.string.everyday_foot_numformat), hardData.stepCount)
                            tvHighLevelWillGetCount.text = hardData.rewardGoldCountMax.toString()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The flag is true only for cl_low_level; cl_high_level, any other view or a null v gives
        // false.
        bundle.putBoolean("key_boolean", v?.id == R.id.cl_low_level)
        AppNavigator.navigation(
            activity,
            PageType.ChallengeDay.redirectUrl,
            PageType.ChallengeDay.type,
            bundle
        )
    }
}
