/*
 * Shows the invite-friends screen: initData sets up the header and sends taps on two views to the
 * share page. Each onResume calls fetchData, which subscribes to the view model's mine data and
 * fills in the invitation count once a non-null result arrives.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentInviteFriendsBinding
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.MineViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * @description:邀请好友
 */
@AndroidEntryPoint
class InviteFriendsFragment : BaseFragment<FragmentInviteFriendsBinding>(),
    View.OnClickListener {
    /**
     * Scoped to this fragment through viewModels(); if its mineData is null, fetchData does
     * nothing.
     */
    val mineViewModel: MineViewModel by viewModels()

    override fun initData() {
        super.initData()
        setDarkTheme(this, false)
        binding?.run {
            initCommonTitle(includeHeader, "", true, R.mipmap.ic_back_left_white)
            setPaddingSmart(viewBgTitle)
            ivInviteFriendsGetEggs.setOnClickListener(this@InviteFriendsFragment)
            // Both views share one listener, and onClick does not check which of them fired.
            clContainerBottomWechatShare.setOnClickListener(this@InviteFriendsFragment)
        }
    }

    override fun onClick(v: View?) {
        // Every click opens the SHARE page's redirect URL, whatever v is, including a null v.
        AppNavigator.navigation(activity, PageType.SHARE.redirectUrl)
    }

    private fun fetchData() {
        lifecycleScope.launch {
            mineViewModel.mineData?.let {
                // Updates are tied to the fragment's view lifecycle; a null bean leaves the count
                // view as it was, hidden until the first non-null result.
                it.observe(viewLifecycleOwner) { bean ->
                    bean?.run {
                        binding?.run {
                            tvInviteFriendsCount.visibility = View.VISIBLE
                            // The invite_friends_count string resource serves as the format
                            // pattern, with invitationCount as its only argument.
                            tvInviteFriendsCount.text =
                                String.format(
                                    getString(R.string.invite_friends_count),
                                    invitationCount
                                )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }
}
