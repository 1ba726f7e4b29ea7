/*
 * Decides at launch whether the privacy dialog is needed. A stored agreement flag skips straight
 * to the main page; otherwise the dialog waits for agree or disagree. Agreeing stores the flag, so
 * later launches skip the dialog.
 */
package com.caldavio.foot.ui.activity

import com.caldavio.foot.AppNavigator
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.ActivitySplashBinding
import com.caldavio.foot.ui.dialog.UsePolicyDialog
import com.caldavio.foot.utils.KvUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * 启动页: asks once for agreement to the privacy policy, then opens the main page.
 */
@AndroidEntryPoint
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private val usePolicyDialog by lazy { UsePolicyDialog() }

    override fun initData() {
        if (KvUtil.decodeBoolean(BaseNameConstants.IS_AGREE_USE_PRIVAT_POLICY)) {
            openMain()
            return
        }
        // Not cancelable, so back or an outside tap cannot close it without a choice.
        usePolicyDialog.isCancelable = false
        usePolicyDialog.show(supportFragmentManager) {
            //同意
            it.tvAgree.setOnClickListener {
                // Stored before navigating, so the next launch takes the early return.
                KvUtil.encodeBoolean(BaseNameConstants.IS_AGREE_USE_PRIVAT_POLICY, true)
                usePolicyDialog.dismiss()
                openMain()
            }
            //不同意: 关闭应用
            it.tvDisagree.setOnClickListener {
                finish()
            }
        }
    }

    private fun openMain() {
        AppNavigator.navigation(this, PageType.Main.redirectUrl)
        finish()
    }
}
