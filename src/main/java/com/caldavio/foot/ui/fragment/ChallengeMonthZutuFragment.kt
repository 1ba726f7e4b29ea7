/*
 * Shows a monthly challenge screen whose participate button reflects the signup status loaded from
 * MonthViewModel. initData sets up the header and a pull-to-refresh layout, and hides the card.
 * Both onResume and each pull-down call fetchData, which runs in the fragment's lifecycle scope,
 * stops the spinner, and then fills the button when data is present.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeMonthZutuBinding
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.MonthViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeMonthZutuFragment : BaseFragment<FragmentChallengeMonthZutuBinding>(),
    OnRefreshListener {

    val monthViewModel by viewModels<MonthViewModel>()

    override fun initData() {
        super.initData()
        setDarkTheme(false)
        binding?.let {
            initCommonTitle(binding.includeHeader, "", true, R.mipmap.arrow_left_white)
            binding.srl.setEnableLoadMore(false)
            binding.srl.setOnRefreshListener(this)
            // The card stays hidden until a fetch returns non-null data; a later fetch with null
            // data leaves it as it was.
            binding.cv.visibility = View.GONE
        }
    }


    override fun onResume() {
        super.onResume()
        fetchData()
    }


    private fun fetchData() {
        lifecycleScope.launch {
            val result = monthViewModel.getMonthQuestionHome()
            // Called before the null check, so the spinner stops even when no data comes back.
            binding.srl.finishRefresh()
            val monthTaskBean = result.data
            monthTaskBean?.let {
                val tvParticipate = binding.tvParticipate
                binding.cv.visibility = View.VISIBLE
                if (monthTaskBean.questionStatus == 0) {//0是报名中1是已报名
                    tvParticipate.text = getString(R.string.participate_shortly)
                    tvParticipate.setBackgroundResource(R.color.blue_54c5f8)
                    tvParticipate.setOnClickListener {
                        AppNavigator.navigation(activity, PageType.MonthSignUp.redirectUrl)
                    }
                } else {
                    tvParticipate.text = getString(R.string.participate_already)
                    tvParticipate.setBackgroundResource(R.color.blue16)
                    tvParticipate.setOnClickListener {
                        // Any status other than 0 shows the already-participated label, but only 1
                        // navigates; for example, status 2 gives a button that does nothing when
                        // tapped.
                        if (monthTaskBean.questionStatus == 1) {
                            AppNavigator.navigation(activity, PageType.MonthSignUp.redirectUrl)
                        }
                    }
                }

            }
        }
    }

    /**
     * Reloads the same data as onResume, so the screen refreshes on return as well as on pull.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }


}
