/*
 * Main tab for the egg challenges, with day, week and month cards. Each resume fetches the status,
 * fills the cards' texts and keeps the bean in eggsTask. A card tap then picks the page to open;
 * for the month card, the page depends on the last fetched monthQuestionStatus.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentEggsBinding
import com.caldavio.foot.model.bean.EggsTaskBean
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.EggsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 送鸡蛋 tab: 日、周、月挑战卡片
 */
@AndroidEntryPoint
class EggsFragment : BaseFragment<FragmentEggsBinding>(), View.OnClickListener {
    val eggsViewModel: EggsViewModel by viewModels()

    // The latest status; before the first answer the month card opens the sign-up page.
    private var eggsTask: EggsTaskBean? = null

    override fun initData() {
        super.initData()
        binding.run {
            root.setPaddingSmart()
            llDay.setOnClickListener(this@EggsFragment)
            llWeek.setOnClickListener(this@EggsFragment)
            llMonth.setOnClickListener(this@EggsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on resume updates the cards after the user returns from a challenge page.
        fetchData()
    }

    private fun fetchData() {
        lifecycleScope.launch {
            val result = eggsViewModel.getEggsTaskStatus()
            val bean = result.data
            // A failed or empty answer keeps the old texts and the old eggsTask.
            if (!result.isSuccess || bean == null) return@launch
            eggsTask = bean
            binding.run {
                tvDayTitle.text = bean.dayQuestionTitle
                tvDayBody.text = bean.dayQuestionBody
                tvWeekTitle.text = bean.weekQuestionTitle
                tvWeekBody.text = bean.weekQuestionBody
                // Week status 0 shows the join text; any other value shows the day index.
                tvWeekStatus.text = if (bean.weekQuestionStatus == 0) getString(R.string.participate_shortly)
                else String.format(getString(R.string.scr_index_day), bean.weekQuestionIndex)
                tvMonthHeader.text = bean.monthQuestionHeader
                tvMonthTitle.text = bean.monthQuestionTitle
                tvMonthBody.text = bean.monthQuestionBody
                // Month statuses 1 to 4 fall to else and show the day index; 5, 6 and 7 get fixed
                // labels.
                tvMonthStatus.text = when (bean.monthQuestionStatus) {
                    0 -> getString(R.string.participate_shortly)
                    5 -> getString(R.string.scr_month_reward)
                    6 -> getString(R.string.get_already)
                    7 -> getString(R.string.scr_month_failed)
                    else -> String.format(getString(R.string.scr_index_day), bean.monthQuestionIndex)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Example: status 3 opens MillionEggs, 6 opens MonthRewardPage, and any value outside 0 to
        // 6 opens MillionEggsFail.
        val page = when (v?.id) {
            R.id.ll_day -> PageType.LevelSelect
            R.id.ll_week -> PageType.ChallengeWeekZutu
            // 0 报名中, 1-4 进行中, 5-6 领奖, 7 失败
            R.id.ll_month -> when (eggsTask?.monthQuestionStatus ?: 0) {
                // Also taken before the first fetch, because a null eggsTask counts as 0.
                0 -> PageType.ChallengeMonthZutu
                in 1..4 -> PageType.MillionEggs
                5, 6 -> PageType.MonthRewardPage
                else -> PageType.MillionEggsFail
            }
            else -> return
        }
        // Unknown view ids return above, so only the three cards navigate.
        AppNavigator.navigation(activity, page.redirectUrl)
    }
}
