package com.caldavio.foot.utils

import android.content.Context
import com.caldavio.foot.constants.BaseKeyAppIdConstants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录与分享. Answers come back to wxapi.WXEntryActivity.
 */
object WxUtil {

    lateinit var api: IWXAPI

    /**
     * 注册到微信; App.onCreate calls it before anything else here.
     */
    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, BaseKeyAppIdConstants.WX_APP_ID, true)
        api.registerApp(BaseKeyAppIdConstants.WX_APP_ID)
    }

    fun isWeiXinAppInstall(context: Context): Boolean = api.isWXAppInstalled

    /**
     * 微信授权登录; the code arrives in WXEntryActivity as a SendAuth.Resp.
     */
    fun login() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login_${System.currentTimeMillis()}"
        api.sendReq(req)
    }

    /**
     * 分享网页 to a chat
     */
    fun shareWeb(url: String, title: String, description: String) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        val req = SendMessageToWX.Req()
        req.transaction = "webpage${System.currentTimeMillis()}"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
