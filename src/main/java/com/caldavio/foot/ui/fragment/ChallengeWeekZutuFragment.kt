/*
 * Shows the weekly challenge entry screen: a stored participation count, a join button whose label
 * and background reflect the user's status, and links to the rules page and the challenge itself.
 * initData reads the count from KvUtil and wires the click listeners. onClick raises and saves
 * that count on each join tap before navigating. onResume runs fetchData, so the button state is
 * reloaded every time the screen comes back to the foreground.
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
import com.caldavio.foot.databinding.FragmentChallengeWeekZutuBinding
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.EggsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeWeekZutuFragment : BaseFragment<FragmentChallengeWeekZutuBinding>(),
    View.OnClickListener {
    val eggsViewModel: EggsViewModel by viewModels()
    /**
     * Mirrors the value stored under key_week_join; initData reads it and onClick writes it back,
     * so both must keep using the same key.
     */
    private var joinCount=0

    private fun fetchData(){
        // Runs in lifecycleScope, so the request ends with the fragment's lifecycle; when eggsTask
        // is null the button keeps whatever text and background it already had.
        lifecycleScope.launch {
            bypassCheckMonitor{}
            val eggsTask = requestWrapper(1) {
                eggsViewModel.getEggsTaskStatus()

            }
            binding?.apply {
                if (eggsTask != null) {
                    // Show whether the user has already joined this week's challenge
                    if (eggsTask.weekQuestionStatus != 0) {
                        btnJoin.text = getString(R.string.participate_already)
                        btnJoin.setBackgroundResource(R.drawable.shape_btn_join)
                    }else{
                        btnJoin.text = getString(R.string.participate_shortly_free)
                        btnJoin.setBackgroundResource(R.drawable.shape_btn_unjoin)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        joinCount = KvUtil.decodeInt("key_week_join",1100)
        binding?.let {
            setDarkTheme(this,false)
            // tvJoin is set only here, so a raised count appears the next time initData runs: 1100
            // stored, one tap on ll_join, then 1101 is shown.
            it.tvJoin.text = String.format(getString(R.string.join_count),joinCount)
            it.ivBack.setOnClickListener(this)
            it.btnRule.setOnClickListener(this)
            it.llJoin.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.btn_rule -> {
                AppNavigator.navigation(activity ,BaseProtocolUrlConstants.NEW_ACT_DESC ,PageType.Href.type,Bundle(),getString(R.string.activity_desc))
            }
            R.id.ll_join -> {
                joinCount++
                KvUtil.encodeInt("key_week_join",joinCount)
                AppNavigator.navigation(activity,PageType.ChallengeWeek.redirectUrl)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }
}
