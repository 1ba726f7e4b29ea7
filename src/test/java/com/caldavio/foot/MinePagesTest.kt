/*
 * Robolectric tests that open each task, check-in and profile page through the app's navigation
 * against the stub backend in `server.state`. Each test drives the page's buttons, then checks
 * both the text on screen and the backend and key-value state left behind. Fragments come from
 * `open`, and activities from `openActivity`, which navigates from a set-up host CommonActivity
 * and follows what it started. `settle` and `waitFor` let queued work finish before each
 * assertion. `shown` reads the visible text of a laid-out view tree, and `dialogView` finds the
 * single dialog of a given type that a page shows as a child fragment.
 */
package com.caldavio.foot

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.model.bean.BodyInfoBean
import com.caldavio.foot.ui.activity.ShareActivity
import com.caldavio.foot.ui.activity.TabRecordActivity
import com.caldavio.foot.ui.dialog.FragGetDialog
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.ui.fragment.BodyInfoFragment
import com.caldavio.foot.ui.fragment.CheckInFragment
import com.caldavio.foot.ui.fragment.DrinkTaskFragment
import com.caldavio.foot.ui.fragment.FragExchangeFragment
import com.caldavio.foot.ui.fragment.InviteFriendsFragment
import com.caldavio.foot.ui.fragment.LotteryRecordFragment
import com.caldavio.foot.ui.fragment.MobileBindFragment
import com.caldavio.foot.ui.fragment.UserFeedbackFragment
import com.caldavio.foot.ui.fragment.WakeTaskFragment
import com.caldavio.foot.utils.GsonUtil
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.WxUtil
import com.caldavio.stub.backend.Rec
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The task, check-in and "mine" pages, each opened through AppNavigator as the app opens it. */
class MinePagesTest : AppTest() {

    /**
     * `single()` fails when the page holds no dialog of type D or more than one, so this also
     * asserts there is exactly one. `requireView` fails before the dialog has a view, which is why
     * callers wait or settle first.
     */
    private inline fun <reified D : DialogFragment> Fragment.dialogView(): View =
        childFragmentManager.fragments.filterIsInstance<D>().single().requireView()

    /**
     * Reads the text of the TextView with this id under the view, so the id must exist in that
     * layout.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The texts on screen under [root], once a frame has laid it out. */
    private fun shown(root: View): List<String> {
        // Advances the main looper's clock by 100 ms so that posted layout and bind work runs
        // before the tree is read; without it, rows bound a moment earlier may not be drawn yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Walks the tree depth-first in child order, so the list follows layout order. A hidden
        // view drops its whole subtree because `isShown` is false below it. Non-text leaves add
        // nothing, and EditTexts count because they are TextViews.
        fun walk(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> listOfNotNull((v as? TextView)?.text?.toString())
        }
        return walk(root)
    }

    /**
     * The host goes through create, start and resume before navigating by the page type's redirect
     * URL. `follow` picks up the activity the host started, and `settle` lets that activity's
     * first loads finish before it is returned.
     */
    private fun <A : Activity> openActivity(type: PageType): A {
        val host = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        AppNavigator.navigation(host, type.redirectUrl)
        return follow<A>(host).also { settle() }
    }

    @Test
    fun drinkTaskPaysCoinsThenLocksTheButton() {
        val page = open<DrinkTaskFragment>(PageType.DrinkTask)
        val b = page.binding
        assertEquals("第1杯水", b.tvDay.text.toString())
        b.btnClick.performClick()
        waitFor { page.childFragmentManager.fragments.isNotEmpty() }
        val dialog = page.dialogView<GoldCoinGainsDialog>()
        assertEquals("金币+20", dialog.text(R.id.tv_msg))
        assertEquals(20, server.state.gold)
        // Closing the dialog marks the cup, keeps the count and locks the button with a countdown.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The button text turns into a countdown of the form mm:ss or hh:mm:ss, so waiting for
        // that pattern shows the lock has taken effect.
        waitFor { b.btnClick.text.matches(Regex("\\d\\d:\\d\\d(:\\d\\d)?")) }
        assertFalse(b.btnClick.isEnabled)
        assertTrue(page.datas[0].isDrink)
        assertEquals(View.VISIBLE, b.ivFinish.visibility)
        assertEquals(1, KvUtil.decodeInt("KEY_DRINK_TIMES"))
        // An hour on, the same visit claims the next cup.
        KvUtil.encodeLong("KEY_DRINK_TIME", 0)
        server.state.lastDrink = 0
        page.check()
        b.btnClick.performClick()
        // The dialog appears only after the server's answer, so the test waits for both the server
        // count and the dialog.
        waitFor { server.state.drinkCount == 2 && page.goldcoinsDialog.dialog?.isShowing == true }
        page.dialogView<GoldCoinGainsDialog>().findViewById<View>(R.id.tv_sure).performClick()
        waitFor { !b.btnClick.isEnabled }
        assertTrue(page.datas[1].isDrink)
        assertEquals(2, KvUtil.decodeInt("KEY_DRINK_TIMES"))
        val again = open<DrinkTaskFragment>(PageType.DrinkTask).binding
        assertEquals("第3杯水", again.tvDay.text.toString())
        assertFalse(again.btnClick.isEnabled)
        // The eighth and last cup can be claimed too.
        KvUtil.encodeInt("KEY_DRINK_TIMES", 7)
        KvUtil.encodeLong("KEY_DRINK_TIME", 0)
        server.state.run { drinkCount = 7; lastDrink = 0 }
        open<DrinkTaskFragment>(PageType.DrinkTask).binding.btnClick.performClick()
        waitFor { server.state.drinkCount == 8 }
    }

    @Test
    fun wakeTaskPaysCoinsOncePerDay() {
        // The first press pays 30 coins and marks the button done. A fresh visit's press only
        // shows a toast and leaves the balance at 30.
        val page = open<WakeTaskFragment>(PageType.WakeTask)
        page.binding.btnWake.performClick()
        waitFor { !page.binding.btnWake.isEnabled }
        settle()
        assertEquals("已完成", page.binding.btnWake.text.toString())
        assertEquals("金币+30", page.dialogView<GoldCoinGainsDialog>().text(R.id.tv_msg))
        assertEquals(30, server.state.gold)
        open<WakeTaskFragment>(PageType.WakeTask).binding.btnWake.performClick()
        settle()
        assertEquals("今日已完成早起任务", lastToast())
        assertEquals(30, server.state.gold)
    }

    @Test
    fun checkInOncePerDay() {
        // The streak starts at 0 days. One check-in pays 10 coins and makes it 1 day, and a second
        // visit the same day finds the button disabled.
        val page = open<CheckInFragment>(PageType.Checkin)
        val b = page.binding
        assertEquals("已连续签到0天", b.tvDays.text.toString())
        assertTrue(b.btnCheckIn.isEnabled)
        b.btnCheckIn.performClick()
        waitFor { !b.btnCheckIn.isEnabled }
        settle()
        assertEquals("金币+10", page.dialogView<GoldCoinGainsDialog>().text(R.id.tv_msg))
        assertEquals("已连续签到1天", b.tvDays.text.toString())
        assertEquals(10, server.state.gold)
        assertEquals(1, server.state.checkDays)
        // Opened again the same day: refused.
        val again = open<CheckInFragment>(PageType.Checkin).binding
        assertFalse(again.btnCheckIn.isEnabled)
        assertEquals("今日已签到", again.btnCheckIn.text.toString())
        assertEquals("已连续签到1天", again.tvDays.text.toString())
    }

    @Test
    fun bodyInfoSavesHeightWeightAndBmi() {
        val page = open<BodyInfoFragment>(PageType.BodyInfo)
        val b = page.binding
        // Pressing save with both fields empty shows an error toast and saves nothing.
        b.btnSave.performClick()
        settle()
        assertEquals("请输入正确的身高和体重", lastToast())
        b.etHeight.setText("170")
        b.etWeight.setText("65")
        b.btnSave.performClick()
        waitFor { lastToast() == "已保存" }
        assertEquals(170, server.state.height)
        assertEquals(65, server.state.weight)
        // BMI is weight over height in metres squared, shown with one decimal: 65 / (1.70 × 1.70)
        // = 65 / 2.89 ≈ 22.49, which shows as 22.5.
        assertEquals("BMI：22.5", b.tvBmi.text.toString())
        assertEquals("22.5", KvUtil.decodeString("key_bmi"))
        // Body info is also kept locally as JSON in the app's Gson format, and the bean compares
        // by its fields. A reopened page refills the height field from it.
        val kept = GsonUtil.gson.fromJson(KvUtil.decodeString("key_body_info"), BodyInfoBean::class.java)
        assertEquals(BodyInfoBean(170, 65), kept)
        assertEquals("170", open<BodyInfoFragment>(PageType.BodyInfo).binding.etHeight.text.toString())
    }

    @Test
    fun bindPhoneTakesOnlyAnExactMobile() {
        // An eleven-digit number alone does not pass: the first number is refused with a toast,
        // leaves the server's phone empty and keeps the activity open. The accepted one is stored
        // and finishes the activity.
        val page = open<MobileBindFragment>(PageType.BindMoblilephone)
        val b = page.binding
        b.etPhone.setText("12345678901")
        b.btnBind.performClick()
        settle()
        assertEquals("请输入正确的手机号", lastToast())
        assertEquals("", server.state.phone)
        assertFalse(page.requireActivity().isFinishing)
        b.etPhone.setText("13800138000")
        b.btnBind.performClick()
        waitFor { page.requireActivity().isFinishing }
        assertEquals("13800138000", server.state.phone)
        assertEquals("绑定成功", lastToast())
    }

    @Test
    fun fragmentsExchangeOnlyWhenEnough() {
        // Eight fragments against the seven an exchange needs. The exchange uses seven, leaving 8
        // − 7 = 1, pays 5 coupons, and its dialog hides the second reward slot.
        server.state.fragment = 8
        val page = open<FragExchangeFragment>(PageType.FragmentExchangeReward)
        val b = page.binding
        assertEquals("已收集碎片：8/7", b.tvFragCount.text.toString())
        assertTrue(b.btnExchange.isEnabled)
        b.btnExchange.performClick()
        waitFor { !b.btnExchange.isEnabled }
        settle()
        val dialog = page.dialogView<FragGetDialog>()
        assertEquals("优惠券×5", dialog.text(R.id.tv_name1))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ll_container2).visibility)
        // One left of seven: too few, the exchange stays shut.
        assertEquals("已收集碎片：1/7", b.tvFragCount.text.toString())
        assertEquals(5, server.state.coupon)
    }

    @Test
    fun recordTabsListTheServersRecords() {
        // The gold tab lists only gold records and the fragment tab only fragment records, each
        // amount with its sign (+10, −5, +1). Opening FragRecord directly starts on the fragment
        // tab.
        val t = System.currentTimeMillis()
        server.state.records.addAll(
            listOf(Rec("gold", "签到第1天", 10, t), Rec("frag", "每日签到", 1, t), Rec("gold", "兑换话费", -5, t))
        )
        val gold = openActivity<TabRecordActivity>(PageType.GoldRecord)
        var seen = shown(gold.window.decorView)
        assertTrue(seen.containsAll(listOf("兑换话费", "-5", "签到第1天", "+10")))
        assertFalse("每日签到" in seen)
        gold.findViewById<View>(R.id.tab_frag).performClick()
        settle()
        seen = shown(gold.window.decorView)
        assertTrue(seen.containsAll(listOf("每日签到", "+1")))
        assertFalse("签到第1天" in seen)
        assertTrue("每日签到" in shown(openActivity<TabRecordActivity>(PageType.FragRecord).window.decorView))
    }

    @Test
    fun recordsPageOnLoadMoreAndRefreshFromTheFirst() {
        val t = System.currentTimeMillis()
        // Twenty-five records against pages of 20: the first load shows 20, a load-more brings 25,
        // another finds nothing and toasts, and a refresh drops back to the first 20.
        repeat(25) { server.state.records.add(Rec("gold", "记录$it", 1, t)) }
        val gold = openActivity<TabRecordActivity>(PageType.GoldRecord)
        val srl = gold.findViewById<SmartRefreshLayout>(R.id.srl)
        val rv = gold.findViewById<RecyclerView>(R.id.rv_list)
        val rows = rv.adapter!!
        // The pull animations run on the looper's clock.
        fun until(done: () -> Boolean) = waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()
        }
        assertEquals(20, rows.itemCount)
        srl.autoLoadMore()
        until { rows.itemCount == 25 }
        // Scrolling to the last row shows the first record added.
        rv.scrollToPosition(24)
        assertTrue("记录0" in shown(rv))
        // Waiting for `RefreshState.None` lets the previous pull close before the next one starts.
        until { srl.state == RefreshState.None }
        srl.autoLoadMore()
        until { lastToast() == "没有更多了" }
        assertEquals(25, rows.itemCount)
        until { srl.state == RefreshState.None }
        srl.autoRefresh()
        until { rows.itemCount == 20 }
    }

    @Test
    fun inviteShowsCountAndShareShowsCode() {
        // Three invitations seeded on the server show in the count text, and the share page shows
        // the server's invite code.
        server.state.invitationCount = 3
        val page = open<InviteFriendsFragment>(PageType.InviteFriends)
        assertEquals("已邀请3位好友", page.binding.tvInviteFriendsCount.text.toString())
        assertEquals(View.VISIBLE, page.binding.tvInviteFriendsCount.visibility)
        page.binding.clContainerBottomWechatShare.performClick()
        val share = follow<ShareActivity>(page.requireActivity())
        settle()
        val code = share.findViewById<TextView>(R.id.tv_invite_code).text.toString()
        assertEquals("我的邀请码：" + server.state.inviteCode, code)
        // The app fetched its config at its start, before this test's server was up: as the next start would.
        InitManager.initGlobleBean()
        waitFor { InitManager.globleBean != null }
        // WeChat as the SDK's caller sees it: installed, taking what is sent.
        val sent = mutableListOf<BaseReq>()
        // The proxy stands in for the WeChat API. A `sendReq` call records the request and returns
        // true, `isWXAppInstalled` returns true, and any other method returns false.
        WxUtil.api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as BaseReq) else m.name == "isWXAppInstalled"
        } as IWXAPI
        share.findViewById<View>(R.id.btn_share).performClick()
        // `single()` asserts that exactly one request was sent, and `checkArgs` runs the SDK's own
        // check of the message before its link is compared.
        val req = sent.single() as SendMessageToWX.Req
        assertTrue(req.checkArgs())
        assertEquals("http://127.0.0.1:18080/download", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun feedbackNeedsDescriptionAndContactThenSubmits() {
        val page = open<UserFeedbackFragment>(PageType.UserFeedBack)
        val b = page.binding
        // Sets both fields, then `waitFor { true }` lets the text watchers run before the submit
        // button's state is read.
        fun enabled(des: String, contact: String): Boolean {
            b.etDesQuestion.setText(des)
            b.etContactChannel.setText(contact)
            waitFor { true }
            return b.tvSubmit.isEnabled
        }
        assertFalse(b.tvSubmit.isEnabled)
        // A five-character description is refused even with a valid contact, and padding it with
        // spaces does not help. The contact must be a full mobile number or an address with a
        // domain, so empty, eleven digits alone, or `a@b` all fail.
        assertFalse(enabled("12345", "13800138000"))
        assertFalse(enabled("  12345  ", "13800138000"))
        assertFalse(enabled("走路计步不准", ""))
        assertFalse(enabled("走路计步不准", "12345678901"))
        assertFalse(enabled("走路计步不准", "a@b"))
        assertTrue(enabled("走路计步不准", "13800138000"))
        assertTrue(enabled(" 走路计步不准 ", "a@b.com"))
        b.tvSubmit.performClick()
        waitFor { page.requireActivity().isFinishing }
        // The submitted description is stored trimmed: the spaced input from the last check
        // arrives without its spaces.
        assertEquals(listOf("走路计步不准" to "a@b.com"), server.state.feedbacks)
        assertEquals("提交成功，感谢您的反馈", lastToast())
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun lotteryRecordsShowFourRowsAndFooter() {
        val page = open<LotteryRecordFragment>(PageType.MyLotteryRecord)
        val time = "有效期：2021-1-01"
        assertEquals(
            listOf("康师傅礼包", time, "长隆水果包", time, "陕西八安果农", time, "陕西八安果农", time, "没有更多了"),
            shown(page.binding.rvList)
        )
    }
}
