/*
 * Shows the failed 30-day challenge and offers a restart. The description uses currentIndex from
 * the month home data. A successful restart opens the sign-up page and closes this activity.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeMonthFailBinding
import com.caldavio.foot.viewmodel.MonthViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 瓜分百万鸡蛋 月度挑战失败
 */
@AndroidEntryPoint
class ChallengeMonthFailFragment : BaseFragment<FragmentChallengeMonthFailBinding>() {
    val monthViewModel: MonthViewModel by viewModels()

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_million_eggs))
            // 重新报名: the challenge goes back to signing up, then the sign-up page opens.
            btnRestart.setOnClickListener {
                lifecycleScope.launch {
                    // On failure the user stays here and sees the server's message.
                    val result = monthViewModel.restartMonth()
                    if (result.isSuccess) {
                        AppNavigator.navigation(activity, PageType.MonthSignUp.redirectUrl)
                        // Finishing removes this failure page, so pressing back from sign-up does
                        // not return to it.
                        activity?.finish()
                    } else {
                        ToastUtils.showShort(result.desc)
                    }
                }
            }
        }
        lifecycleScope.launch {
            val bean = monthViewModel.getMonthQuestionHome().data ?: return@launch
            // currentIndex is the only field used from the month data; a failed load leaves the
            // default text.
            binding.tvDesc.text = String.format(getString(R.string.scr_month_fail_desc), bean.currentIndex)
        }
    }
}
