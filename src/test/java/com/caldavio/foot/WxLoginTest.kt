/*
 * Drives the WeChat login path: LoginActivity is opened, and then WXEntryActivity is started with
 * an intent built like the one WeChat sends back, carrying a SendAuth response. A refusal (errCode
 * -2) must leave login open. Success (errCode 0) must finish login and store the test server's
 * session id in KvUtil under "sessionid".
 */
package com.caldavio.foot

import android.content.Intent
import android.os.Bundle
import com.caldavio.foot.ui.activity.LoginActivity
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class WxLoginTest : AppTest() {

    /** Hands WXEntryActivity the intent WeChat sends back with an auth answer, as the OpenSDK checks it. */
    private fun answer(errCode: Int) {
        // SendAuth.Resp.toBundle writes errCode, code and state into the extras, so
        // WXEntryActivity reads them as a real auth answer.
        val extras = Bundle().also { SendAuth.Resp().apply { this.errCode = errCode; code = "wx-code"; state = "s" }.toBundle(it) }
        // The checksum is got by reflection from an OpenSDK helper, called statically with the
        // same package name the intent carries in _mmessage_appPackage.
        val sum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.java, String::class.java).invoke(null, null, 0, "com.tencent.mm")
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
            .putExtra("_wxapi_command_type", 1).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", sum as ByteArray)
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    @Test
    fun wechatAnswerLogsInAndClosesLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        try {
            answer(-2) // refused in WeChat: nothing happens
            settle()
            assertFalse(login.get().isFinishing)
            answer(0)
            // Unlike the refusal, which is asserted right after settle(), success is checked by
            // waiting on isFinishing.
            waitFor { login.get().isFinishing }
            assertTrue(server.state.sessionId.isNotEmpty())
            assertEquals(server.state.sessionId, KvUtil.decodeString("sessionid"))
        } finally {
            // Destroying in finally tears LoginActivity down even when an assertion fails.
            login.destroy()
            // EventBus's default instance lives for the whole process, so sticky events left on it
            // are cleared here and cannot reach later tests.
            EventBus.getDefault().removeAllStickyEvents()
        }
    }
}
