/*
 * Shows the monthly challenge reward screen with a light theme, a back button that closes the host
 * activity and a rules link that opens the activity description page. Each time the fragment
 * resumes, it loads the month's question data and sets the reward button from questionStatus: 5
 * lets the user claim, 6 shows a disabled claimed state, and any other value hides the button.
 * After a claim, the data is loaded again so the button shows the new status.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeMonthRewardBinding
import com.caldavio.foot.utils.CommonUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.MonthViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeMonthRewardFragment :
    BaseFragment<FragmentChallengeMonthRewardBinding>(FragmentChallengeMonthRewardBinding::inflate) {

    /**
     * Scoped to this fragment through viewModels, so one instance serves every status load and
     * claim across resumes.
     */
    val monthViewModel by viewModels<MonthViewModel>()

    override fun initData() {
        super.initData()
        setDarkTheme(false)
        initCommonTitleView()
    }

    /**
     * 标题
     */
    private fun initCommonTitleView() {
        binding?.run {
            llTitleContainer.setPaddingSmart()
            ivCommonBack.setOnClickListener {
                activity?.finish()
            }

            tvRegularDesc.setOnClickListener {
                AppNavigator.navigation(activity, BaseProtocolUrlConstants.THIRTY_ACT_DESC, PageType.Href.type, Bundle(), getString(R.string.activity_desc))
            }
            // Kept hidden until a status arrives, so the button does not show before the first
            // load has answered.
            tvGetReward.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume keeps the button in step after the user comes back from another
        // screen, such as the description page.
        fetchData()
    }

    private fun fetchData() {
        lifecycleScope.launch {
            // If data is null, the block is skipped and the button keeps whatever state it already
            // had.
            monthViewModel.getMonthQuestionHome().data?.run {
                //questionStatus	答题状态(5待领奖,6已领奖)

                binding.tvGetReward.visibility = View.VISIBLE
                when (this.questionStatus) {
                    5 -> {
                        binding.tvGetReward.setBackgroundResource(R.color.red06)
                        binding.tvGetReward.isEnabled = true
                        binding.tvGetReward.text = getString(R.string.get_reward_formonth)
                        // Each tap starts a claim; fetchData runs whether or not it succeeded, so
                        // a status of 6 turns the button into its claimed state.
                        binding.tvGetReward.setOnClickListener {
                            lifecycleScope.launch {
                                val resultBoolean = monthViewModel.signUpForMonthGetReward()
                                if (resultBoolean.isSuccess) {
                                    CommonUtil.showAttentionToast(getString(R.string.get_reward_success))
                                }
                                fetchData()
                            }
                        }
                    }
                    6 -> {
                        binding.tvGetReward.setBackgroundResource(R.color.red07)
                        // Disabled so an already claimed reward cannot be requested again.
                        binding.tvGetReward.isEnabled = false
                        binding.tvGetReward.text = getString(R.string.get_already)
                    }
                    else -> {
                        binding.tvGetReward.visibility = View.GONE
                    }
                }
            }
        }
    }


}
