/*
 * Shows the WeChat login page: tapping login starts WxUtil.login, and the answer comes back as a
 * WxLoginResp event handled in refreshLogin, which marks the shared global bean as bound and hands
 * code and state to the view model in a coroutine.
 */
package com.caldavio.foot.ui.activity

import androidx.activity.viewModels

import com.caldavio.foot.InitManager
import com.caldavio.foot.App
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.databinding.ActivityLoginBinding
import com.caldavio.foot.utils.WxUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.WxRelatedViewModel
import com.caldavio.foot.wxapi.WxLoginResp

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页
 */
@AndroidEntryPoint
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    val wxRelatedViewModel by viewModels<WxRelatedViewModel>()

    /**
     * Opts this page in to the base class's event-bus handling, on which refreshLogin depends.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initData() {
        setDarkTheme(true)
        binding?.run {
            initCommonTitle(includeHeader, getString(R.string.wx_login))
            //微信登陆
            tvLogin.setOnClickListener {
                // When the app is not installed, the tap does nothing.
                if (WxUtil.isWeiXinAppInstall(App.instance)) WxUtil.login()
            }
            //取消
            tvCancel.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * 微信登陆成功后的page层 获取数据逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLogin(loginResp: WxLoginResp?) {
        // Sticky delivery means a response posted before this page registered still arrives; a
        // null response is ignored.
        loginResp?.let {
            InitManager.globleBean?.bindWxStatus = 1
            InitManager.updateGlobleBean(InitManager.globleBean)
            // Missing code or state is sent as an empty string.
            val code = loginResp.code ?: ""
            val state = loginResp.state ?: ""
            // Taken here, on the main thread, where a view model must be created.
            val viewModel = wxRelatedViewModel
            GlobalScope.launch {
                viewModel.refreshLoginCoroutine(code, state, this@LoginActivity)
            }
        }
    }

}
