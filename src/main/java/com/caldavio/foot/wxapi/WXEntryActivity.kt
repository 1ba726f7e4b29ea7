/*
 * Receives answers from the WeChat SDK. onCreate hands its intent to WxUtil.api, which calls back
 * onResp, and only a successful SendAuth response is passed on, as a sticky EventBus event.
 */
package com.caldavio.foot.wxapi

import android.app.Activity
import android.os.Bundle
import com.caldavio.foot.utils.WxUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * 微信回调页: WeChat opens it with its answer; a successful login is handed on as a sticky WxLoginResp.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxUtil.api.handleIntent(intent, this)
        // Shows nothing of its own and finishes as soon as the intent has been handed over.
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Cancelled or failed logins, and any other response type, post nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Posted sticky so that a subscriber that registers afterwards still receives it.
            EventBus.getDefault().postSticky(WxLoginResp(resp.code, resp.state))
        }
    }
}
