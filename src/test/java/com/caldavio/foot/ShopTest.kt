/*
 * Robolectric tests of the shop against the stub backend: the goods list, the detail page, the
 * address and phone dialogs, paying with coins or cash, the order list, exchange records and the
 * pay-success countdown. `detail` opens a good by id, `payPage` goes on through the address
 * dialog, and `next` returns the fragment in the CommonActivity the last page started. `dialog`
 * reads a page's newest dialog, and `row` forces a fixed-size layout so list rows exist. `animate`
 * runs refresh animations and their requests on the looper's clock. `started` takes the next
 * started-activity intent, so each call uses one up.
 */
package com.caldavio.foot

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.IndexBean
import com.caldavio.foot.model.repository.ShopRepository
import com.caldavio.foot.ui.activity.ExchangeRecordActivity
import com.caldavio.foot.ui.activity.MainActivity
import com.caldavio.foot.ui.fragment.ChallengeMonthSignUpFragment
import com.caldavio.foot.ui.fragment.MyOrderFragment
import com.caldavio.foot.ui.fragment.PaySuccessFragment
import com.caldavio.foot.ui.fragment.ShoppingDetailFragment
import com.caldavio.foot.ui.fragment.ShoppingFragment
import com.caldavio.foot.ui.fragment.ShoppingPayFragment
import com.caldavio.foot.ui.fragment.tab.ExchangeHistoryFragment
import com.caldavio.stub.backend.Order
import com.caldavio.stub.backend.Rec
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop, its purchases, orders, exchange records and the pay-success page, and the rules they rest on. */
class ShopTest : AppTest() {

    /**
     * A valid mobile number, used both as dialog input and as the value expected in orders.
     */
    private val phone = "13800138000"

    @Test
    fun shopListsGoodsWithPricesByTypeAndOpensDetail() {
        server.state.gold = 3500
        server.state.coupon = 6
        val shop = open<ShoppingFragment>(PageType.Shopping)
        assertEquals("3500金币", shop.binding.tvCoin.text.toString())
        assertEquals("6优惠券", shop.binding.tvCoupon.text.toString())
        val rv = shop.binding.rvList
        assertEquals(6, rv.adapter!!.itemCount)
        // goods 1 coins, 3 coupons, 5 cash
        assertEquals(listOf("3000金币", "5优惠券", "¥59.9"), listOf(0, 2, 4).map { row(rv, it).text(R.id.tv_price) })
        row(rv, 0).performClick()
        val detail = next<ShoppingDetailFragment>(shop)
        assertEquals("运动蓝牙手环", detail.header.text(R.id.tv_name))
        assertEquals("3000金币兑换", detail.binding.tvGoPay.text.toString())
    }

    @Test
    fun coinGoodIsPaidFromTheBalance() {
        server.state.gold = 5000
        val pay = payPage(1)
        assertEquals("张三", pay.binding.tvName.text.toString())
        pay.binding.ivPay.performClick()
        settle()
        val order = server.state.orders.single()
        assertEquals(2, order.status)
        assertEquals(listOf("张三", phone, "北京市朝阳区1号"), order.address)
        assertEquals(2000, server.state.gold)
        // Its payment page opens and tells that it is paid.
        val web = started()
        assertEquals(order.paymentUrl, web.dataString)
        // `readText` fetches the order's payment page from the stub server itself, so the page's
        // paid or unpaid wording is checked end to end.
        assertTrue("订单已支付" in URL(web.dataString).readText())
    }

    @Test
    fun cashGoodStaysUnpaidAndOpensItsPaymentUrl() {
        val pay = payPage(6)
        assertEquals("¥24.9", pay.binding.tvCount.text.toString())
        pay.binding.ivPay.performClick()
        settle()
        val order = server.state.orders.single()
        assertEquals(1, order.status)
        val web = started()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(order.paymentUrl, web.dataString)
        assertTrue("订单待支付" in URL(web.dataString).readText())
    }

    @Test
    fun rechargeConfirmsThePhoneTwiceAndShowsTheOrder() {
        server.state.gold = 12000
        val d = detail(2)
        d.binding.ivCommit.performClick()
        settle()
        var v = dialog(d)
        assertEquals("本次兑换将消耗10000", v.text(R.id.tv_price))
        v.edit(R.id.et_phone, phone).edit(R.id.et_phone_again, phone).click(R.id.tv_sure)
        v = dialog(d)
        assertEquals(phone, v.text(R.id.tv_phone))
        assertTrue(server.state.orders.isEmpty())
        v.click(R.id.tv_sure)
        val order = server.state.orders.single()
        assertEquals(listOf("", phone, ""), order.address)
        assertEquals(2000, server.state.gold)
        v = dialog(d)
        assertEquals("订单号：${order.orderId}", v.text(R.id.tv_order))
        v.click(R.id.tv_sure)
        assertTrue(d.requireActivity().isFinishing)
    }

    /** Catches what the app posts on EventBus. */
    class Posted {
        /**
         * Each IndexBean index posted while this is registered, in order.
         */
        val got = mutableListOf<Int>()

        @Subscribe
        fun on(bean: IndexBean) {
            got += bean.index
        }
    }

    @Test
    fun shortfallSendsTheUserToEarnCoins() {
        // 2999 is one coin short of good 1's 3000. Pressing commit then posts index 2 on the bus
        // and starts MainActivity. The finally block unregisters so the default bus keeps no
        // subscriber into later tests.
        server.state.gold = 2999
        val d = detail(1)
        assertEquals("金币不足，去赚更多金币", d.binding.tvGoPay.text.toString())
        val posted = Posted().also { EventBus.getDefault().register(it) }
        try {
            d.binding.ivCommit.performClick()
        } finally {
            EventBus.getDefault().unregister(posted)
        }
        assertEquals(listOf(2), posted.got)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun ordersShowTheirStatusAndAnUnpaidOneOpensItsPaymentUrl() {
        server.state.gold = 3000
        // 3000 coins buy good 1 exactly, and good 6 is paid in cash, giving one paid and one
        // unpaid order. The unpaid order, placed second, is the first row.
        runBlocking {
            ShopRepository().buyGoods("1", AddressBean("张三", phone, "北京"))
            ShopRepository().buyGoods("6", AddressBean("张三", phone, "北京"))
        }
        val page = open<MyOrderFragment>(PageType.MyOrder)
        val unpaid = row(page.binding.rvList, 0)
        val paid = row(page.binding.rvList, 1)
        assertEquals(listOf("待支付", "加厚瑜伽垫", "¥24.9"), listOf(R.id.tv_status, R.id.tv_title, R.id.tv_pay).map { unpaid.text(it) })
        assertEquals("已支付", paid.text(R.id.tv_status))
        paid.performClick()
        // A paid order's row starts nothing, while an unpaid one opens its payment URL.
        assertNull(shadowOf(page.requireActivity()).nextStartedActivity)
        unpaid.performClick()
        assertEquals(server.state.orders[1].paymentUrl, started().dataString)
        // Back from a second page's payment, the list starts again from the first page.
        val rows = page.binding.rvList.adapter!!
        // Twenty unpaid copies make 22 orders. Resuming reloads the first page of 20, a load-more
        // brings 22, and resuming again starts over at 20.
        server.state.orders.run { repeat(20) { add(Order("x$it", 1, get(1).goods, get(1).createTime, "24.9", "", listOf())) } }
        page.onResume()
        settle()
        page.binding.srl.autoLoadMore()
        animate()
        assertEquals(22, rows.itemCount)
        page.onResume()
        settle()
        assertEquals(20, rows.itemCount)
        // A failed load-more ends its spinner and keeps the page to ask for.
        server.stop()
        page.binding.srl.autoLoadMore()
        animate()
        assertEquals(RefreshState.None, page.binding.srl.state)
        assertEquals(1, page.pageNo)
    }

    @Test
    fun exchangeRecordsShowBalancesAndGainsApartFromSpending() {
        server.state.gold = 150
        server.state.coupon = 4
        val t = System.currentTimeMillis()
        server.state.records += listOf(Rec("gold", "签到第1天", 20, t), Rec("gold", "兑换运动蓝牙手环", -3000, t), Rec("frag", "每日签到", 1, t))
        val shop = open<ShoppingFragment>(PageType.Shopping)
        shop.binding.tvExchangeRecord.performClick()
        val rec = follow<ExchangeRecordActivity>(shop.requireActivity())
        settle()
        assertEquals("150", rec.binding.tvCoin.text.toString())
        assertEquals("4", rec.binding.tvCoupon.text.toString())
        rec.binding.tabConsume.performClick()
        settle()
        val tabs = rec.supportFragmentManager.fragments.map { (it as ExchangeHistoryFragment).binding.rvList }
        assertEquals(listOf(1, 1), tabs.map { it.adapter!!.itemCount })
        assertEquals(listOf("签到第1天", "+20"), listOf(R.id.tv_title, R.id.tv_amount).map { row(tabs[0], 0).text(it) })
        assertEquals(listOf("兑换运动蓝牙手环", "-3000"), listOf(R.id.tv_title, R.id.tv_amount).map { row(tabs[1], 0).text(it) })
    }

    @Test
    fun paySuccessCountsDownThenOpensMain() {
        // The test scheduler replaces the computation scheduler, so the countdown ticks only when
        // the test advances it. Idling the main looper after each second delivers the new text.
        // Ticks 1 to 3 show 3s, 2s and 1s, and the fourth opens MainActivity. The reset in
        // `finally` restores the schedulers for other tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val page = open<PaySuccessFragment>(PageType.PaySuccess)
            val seen = (1..3).map {
                clock.advanceTimeBy(1, TimeUnit.SECONDS)
                shadowOf(Looper.getMainLooper()).idle()
                page.binding.tvTime.text.toString()
            }
            assertEquals(listOf("3s", "2s", "1s"), seen)
            assertNull(shadowOf(page.requireActivity()).nextStartedActivity)
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(MainActivity::class.java.name, started().component!!.className)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun emptyLaterPageAndFailedRefreshKeepTheList() {
        // The balance is 100 when the page first loads.
        server.state.gold = 100
        val shop = open<ShoppingFragment>(PageType.Shopping)
        val b = shop.binding
        // A load-more that starts while the first page is on its way leaves that page the first.
        shop.onResume()
        b.srl.loadMore()
        animate()
        assertEquals(6, b.rvList.adapter!!.itemCount)
        b.srl.autoLoadMore()
        animate()
        // The second page comes back empty: the list keeps its 6 goods and a toast says there is
        // no more.
        assertEquals("没有更多了", lastToast())
        assertEquals(6, b.rvList.adapter!!.itemCount)
        server.stop()
        // Set after the server stops, so no later load can show it, and the kept 100 shows the
        // failed refresh left the header alone.
        server.state.gold = 0
        // A failed load-more ends its spinner and is asked for again next time.
        b.srl.autoLoadMore()
        animate()
        assertEquals(RefreshState.None, b.srl.state)
        assertEquals(3, shop.pageNo)
        b.srl.autoRefresh()
        animate()
        assertEquals(RefreshState.None, b.srl.state)
        assertEquals(1, shop.pageNo)
        assertEquals("100金币", b.tvCoin.text.toString())
        assertEquals(6, b.rvList.adapter!!.itemCount)
    }

    @Test
    fun payPageAsksForAnAddressAndKeepsTheOneEntered() {
        // With no address saved, pay opens the address dialog and places no order.
        val bare = open<ShoppingPayFragment>(PageType.ShoppingPay, bundleOf(BaseNameConstants.KEY_GOOD_ID to "6"))
        bare.binding.ivPay.performClick()
        settle()
        assertTrue(bare.addressInputDialog.dialog?.isShowing == true)
        assertTrue(server.state.orders.isEmpty())
        // An address entered in the dialog outlives leaving the page and coming back.
        val pay = payPage(6)
        pay.binding.ivEdit.performClick()
        settle()
        dialog(pay).edit(R.id.et_name, "李四").edit(R.id.et_phone_num, phone)
            .edit(R.id.et_destination_address, "上海市1号").click(R.id.tv_submit)
        pay.onResume()
        settle()
        assertEquals("上海市1号", pay.binding.tvAddress.text.toString())
    }

    @Test
    fun dialogsTakeOnlyAFullAddressAndAnExactMobile() {
        server.state.gold = 10000
        val d = detail(1)
        d.binding.ivCommit.performClick()
        settle()
        checkAddress(dialog(d))
        val signUp = open<ChallengeMonthSignUpFragment>(PageType.MonthSignUp)
        signUp.headerView.findViewById<View>(R.id.tv_participate).performClick()
        settle()
        checkAddress(signUp.payAddressInputDialog.requireView())
        val r = detail(2)
        r.binding.ivCommit.performClick()
        settle()
        val v = dialog(r)
        v.edit(R.id.et_phone, "1380013800").edit(R.id.et_phone_again, "1380013800").click(R.id.tv_sure)
        assertEquals("请输入正确的手机号", lastToast())
        v.edit(R.id.et_phone, phone).edit(R.id.et_phone_again, "13900139000").click(R.id.tv_sure)
        assertEquals("两次输入的手机号不一致", lastToast())
        assertTrue(dialog(r) === v)
        assertTrue(server.state.orders.isEmpty())
    }

    // Submit is enabled only with a name, an address and an exact mobile number.
    private fun checkAddress(v: View) {
        // "1380013800" has ten digits, one short of a mobile number.
        val submit = v.findViewById<View>(R.id.tv_submit)
        v.edit(R.id.et_name, "张三").edit(R.id.et_destination_address, "北京").edit(R.id.et_phone_num, "1380013800")
        assertFalse(submit.isEnabled)
        v.edit(R.id.et_phone_num, phone)
        assertTrue(submit.isEnabled)
        v.edit(R.id.et_name, "")
        assertFalse(submit.isEnabled)
        v.edit(R.id.et_name, "张三").edit(R.id.et_destination_address, "")
        assertFalse(submit.isEnabled)
    }

    /**
     * The good id travels as a string under the good-id key.
     */
    private fun detail(goodId: Int) =
        open<ShoppingDetailFragment>(PageType.ShoppingDetail, bundleOf(BaseNameConstants.KEY_GOOD_ID to "$goodId"))

    // From the goods' detail through the address dialog to the pay page.
    private fun payPage(goodId: Int): ShoppingPayFragment {
        // The detail's commit opens the address dialog, and submitting it starts the pay page that
        // `next` returns.
        val d = detail(goodId)
        d.binding.ivCommit.performClick()
        settle()
        dialog(d).edit(R.id.et_name, "张三").edit(R.id.et_phone_num, phone)
            .edit(R.id.et_destination_address, "北京市朝阳区1号").click(R.id.tv_submit)
        return next(d)
    }

    /** The page that [from]'s activity started last, once its first answers are in. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> next(from: Fragment): F {
        // The cast to F is unchecked, so a wrong type fails only where the caller first uses it as
        // F.
        val page = follow<CommonActivity>(from.requireActivity())
        settle()
        return page.supportFragmentManager.findFragmentById(R.id.fl_container) as F
    }

    // Starts a load-more at once, as the layout does once its footer is pulled.
    private fun SmartRefreshLayout.loadMore() =
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(this) as OnLoadMoreListener).onLoadMore(this)

    /**
     * Each call takes the next start not yet read, so a test reads starts in the order they
     * happened.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * `last()` picks the newest DialogFragment, so when one dialog leads to another, the later one
     * is read.
     */
    private fun dialog(f: Fragment): View = f.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    // Runs refresh animations and the requests they start.
    private fun animate() {
        // The first idle lets the pull animation start its request, `settle` lets that request
        // answer, and the second idle lets the closing animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /** Row [i] of [rv], laid out. */
    private fun row(rv: RecyclerView, i: Int): View {
        // Measuring at a fixed 1080 × 4000 px makes the list bind every row that fits. A row
        // beyond that height has no view holder, and the `!!` then fails.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the view so that several fields can be set in one chain before a click.
     */
    private fun View.edit(id: Int, s: String) = apply { findViewById<EditText>(id).setText(s) }

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        // Settling after the click lets the answer it triggers, such as the next dialog or an
        // order, arrive before the test reads it.
        settle()
    }
}
