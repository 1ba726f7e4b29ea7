/*
 * Shows the user's invite code and shares a download link that carries it to WeChat. The code
 * arrives through MineViewModel's mineData LiveData and is kept in inviteCode, which the share
 * button reads at tap time.
 */
package com.caldavio.foot.ui.activity

import androidx.activity.viewModels
import com.caldavio.foot.InitManager
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.databinding.ActivityShareBinding
import com.caldavio.foot.utils.WxUtil
import com.caldavio.foot.viewmodel.MineViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 分享: the invitation with the user's invite code, shared to WeChat
 */
@AndroidEntryPoint
class ShareActivity : BaseActivity<ActivityShareBinding>() {
    val mineViewModel: MineViewModel by viewModels()

    /**
     * Stays empty until mineData delivers, so a tap before then shares the text with an empty
     * code.
     */
    private var inviteCode = ""

    override fun initData() {
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_share_title))
            // mineData is nullable: when it is null, no observer is attached and the code never
            // appears. Null emissions are ignored as well.
            mineViewModel.mineData?.observe(this@ShareActivity) { bean ->
                bean?.let {
                    inviteCode = it.inviteCode
                    tvInviteCode.text = String.format(getString(R.string.scr_invite_code), inviteCode)
                }
            }
            // Sharing needs WeChat; without it the tap does nothing.
            btnShare.setOnClickListener {
                if (WxUtil.isWeiXinAppInstall(this@ShareActivity)) {
                    WxUtil.shareWeb(
                        InitManager.globleBean?.downloadUrl.orEmpty(),
                        getString(R.string.scr_share_web_title),
                        String.format(getString(R.string.scr_share_web_desc), inviteCode)
                    )
                }
            }
        }
    }
}
