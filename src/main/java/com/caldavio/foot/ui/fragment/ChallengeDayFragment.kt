/*
 * Shows one step challenge, easy or normal according to the fragment argument, and lets the user
 * join it. fetchData reloads the target, steps, reward and button state on every resume and after
 * a successful join. The button stays enabled only while status is 0.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeDayBinding
import com.caldavio.foot.viewmodel.EggsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 步数挑战赛: "key_boolean" true 简单, false 普通
 */
@AndroidEntryPoint
class ChallengeDayFragment : BaseFragment<FragmentChallengeDayBinding>() {
    val eggsViewModel: EggsViewModel by viewModels()

    /**
     * A missing arguments bundle or key means the normal challenge.
     */
    private val easy by lazy { arguments?.getBoolean(BaseNameConstants.KEY_BOOLEAN) ?: false }

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(if (easy) R.string.scr_challenge_day_easy else R.string.scr_challenge_day_hard))
            tvRecord.setOnClickListener {
                AppNavigator.navigation(activity, PageType.ChallengeDayMatchRecord.redirectUrl)
            }
            btnJoin.setOnClickListener {
                lifecycleScope.launch {
                    val result = eggsViewModel.joinDayChallenge(easy)
                    // A successful join refetches so the button switches to the joined text; a
                    // failure shows the server desc.
                    if (result.isSuccess) fetchData() else ToastUtils.showShort(result.desc)
                }
            }
        }
    }

    /**
     * Refreshes each time the page returns, e.g. after the match record page closes.
     */
    override fun onResume() {
        super.onResume()
        fetchData()
    }

    private fun fetchData() {
        lifecycleScope.launch {
            // When there is no data, the previous values stay on screen.
            val bean = eggsViewModel.getDayChallenge(easy).data ?: return@launch
            binding.run {
                tvTarget.text = String.format(getString(R.string.scr_target_step), bean.targetStep)
                tvStep.text = String.format(getString(R.string.scr_today_step), bean.stepCount)
                tvReward.text = String.format(getString(R.string.scr_reward_gold), bean.rewardGold)
                // ProgressBar clamps progress to max, so a step count above the target shows a
                // full bar.
                pbStep.max = bean.targetStep
                pbStep.progress = bean.stepCount
                // 0 未参加, 1 已参加, 2 已完成
                btnJoin.isEnabled = bean.status == 0
                // Any status other than 0 or 1, such as 2, shows the completed text.
                btnJoin.text = getString(
                    when (bean.status) {
                        0 -> R.string.participate_shortly
                        1 -> R.string.participate_already
                        else -> R.string.completed
                    }
                )
            }
        }
    }
}
