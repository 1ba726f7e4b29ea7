package com.caldavio.foot

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.dao.StepDataDao
import com.caldavio.foot.model.bean.IndexBean
import com.caldavio.foot.ui.activity.MainActivity
import com.caldavio.foot.ui.fragment.ChallengeMonthFailFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthZutuFragment
import com.caldavio.foot.ui.fragment.CoinsFragment
import com.caldavio.foot.ui.fragment.EggsFragment
import com.caldavio.foot.ui.fragment.HomeFragment
import com.caldavio.foot.ui.fragment.InviteFriendsFragment
import com.caldavio.foot.ui.fragment.MineFragment
import com.caldavio.foot.utils.KvUtil
import java.security.Permission
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Main's tabs, the step counter behind them and the back key. */
class MainTest : AppTest() {
    private val made = mutableListOf<ActivityController<MainActivity>>()

    // Unregisters them from EventBus, which outlives the test.
    @After
    fun destroy() = made.forEach { it.destroy() }

    private fun main(): MainActivity {
        shadowOf(app().getSystemService(SensorManager::class.java)).run {
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR))
        }
        return Robolectric.buildActivity(MainActivity::class.java).also { made += it }.setup().get().also { settle() }
    }

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()

    /** The step counter reports [n] steps since boot; the step detector reports one step. */
    private fun MainActivity.count(n: Int, type: Int = Sensor.TYPE_STEP_COUNTER) {
        val sm = getSystemService(SensorManager::class.java)
        shadowOf(sm).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(type))
                .setValues(floatArrayOf(n.toFloat())).build()
        )
        waitFor { true }
    }

    private inline fun <reified F : Fragment> MainActivity.tab(index: Int): F {
        changeTabPage(index)
        waitFor { true }
        return supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun MainActivity.steps() = tab<HomeFragment>(0).binding.top.tvStep.text.toString()

    private fun TextView.shows(text: String) = waitFor { this.text.toString() == text }

    private fun opened(main: MainActivity) =
        follow<CommonActivity>(main).supportFragmentManager.findFragmentById(R.id.fl_container)

    @Test
    fun indexBeanSwitchesTabAndBackTwiceExits() {
        val main = main()
        EventBus.getDefault().post(IndexBean(MainActivity.INDEX_COINS))
        waitFor { true }
        assertEquals(R.id.nav_coins, main.binding.bnvMain.selectedItemId)
        assertEquals(MainActivity.INDEX_COINS, main.binding.vp2Main.currentItem)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(main.getString(R.string.app_exit_hint), lastToast())
        // A second press within 2 s ends the process; a security manager refuses the exit and so shows it was asked.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {
                if (perm.name.startsWith("exitVM")) throw SecurityException(perm.name)
            }
        })
        try {
            assertThrows(SecurityException::class.java) { main.onKeyDown(KeyEvent.KEYCODE_BACK, back) }
        } finally {
            System.setSecurityManager(null)
        }
    }

    @Test
    fun stepsAreCountedShownAndUploaded() {
        val main = main()
        main.count(10000) // the day's first event sets the baseline
        main.count(10350)
        assertEquals("350", StepDataDao(main).getCurDataByDate(LocalDate.now().toString())!!.steps)
        assertEquals("350", main.steps())
        // The arc follows the count shown.
        val home = main.tab<HomeFragment>(MainActivity.INDEX_HOME)
        val percent = home.binding.top.fpv.javaClass.getDeclaredField("mPercent").apply { isAccessible = true }
        assertEquals(350f / home.mTargetStep, percent.getFloat(home.binding.top.fpv), 1e-6f)
        // Selecting a tab uploads today's steps.
        main.tab<EggsFragment>(MainActivity.INDEX_EGGS)
        waitFor { server.state.steps[LocalDate.now()] == 350 }
    }

    @Test
    fun firstEventEstimatesFromYesterdayAndCounterResetKeepsTheDayTotal() {
        // The last end record: counter 5000, as long before midnight as now is after it.
        val midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        KvUtil.encodeLong("key_end_time", 2 * midnight - System.currentTimeMillis())
        KvUtil.encodeInt("key_end_step_count", 5000)
        val main = main()
        main.count(6000) // 1000 steps since then, half of that time today
        assertEquals("500", main.steps())
        main.count(6100)
        assertEquals("600", main.steps())
        main.count(30) // the counter restarted: today's total carries on
        assertEquals("600", main.steps())
        main.count(40)
        assertEquals("610", main.steps())
        // A new Main that hears the detector first waits for the counter.
        made.single().pause()
        val next = main()
        next.count(1, Sensor.TYPE_STEP_DETECTOR)
        next.count(50)
        assertEquals("620", next.steps())
        // Past midnight the open Main starts the new day's row.
        val zone = TimeZone.getDefault()
        val today = LocalDate.now().toString()
        try {
            TimeZone.setDefault(listOf("Etc/GMT-14", "Etc/GMT+12").map { TimeZone.getTimeZone(it) }
                .first { LocalDate.now(it.toZoneId()).toString() != today })
            next.count(80)
            next.count(90)
            assertEquals("620", StepDataDao(main).getCurDataByDate(today)!!.steps)
            assertEquals("40", StepDataDao(main).getCurDataByDate(LocalDate.now().toString())!!.steps)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun exchangeStepsAndClaimRewardFloat() {
        InitManager.setStep(1234)
        val main = main()
        val home = main.tab<HomeFragment>(MainActivity.INDEX_HOME)
        val top = home.binding.top
        top.tvCoin.shows("0")
        top.btnChange.performClick()
        top.tvCoin.shows("123")
        assertEquals(1234, server.state.steps[LocalDate.now()])
        assertEquals(main.getString(R.string.exchange_success), lastToast())
        top.wfvOne.performClick()
        top.tvCoin.shows("133")
        assertTrue(home.goldCoinsDialog.dialog!!.isShowing)
        assertEquals(
            main.getString(R.string.goldcoin) + "+10",
            home.goldCoinsDialog.requireView().findViewById<TextView>(R.id.tv_msg).text.toString()
        )
        // The float now counts down to its next claim; a tap before then claims nothing.
        top.wfvOne.performClick()
        settle()
        assertEquals(133, server.state.gold)
        assertEquals("133", top.tvCoin.text.toString())
    }

    @Test
    fun mineEggsAndCoinCenterTabs() {
        server.state.run { gold = 120; coupon = 3; checkDate = LocalDate.now(); weekJoined = true; weekDone = 7 }
        val main = main()
        val mine = main.tab<MineFragment>(MainActivity.INDEX_MINE)
        mine.binding.tvGold.shows(main.getString(R.string.scr_gold_count, 120))
        mine.binding.tvCoupon.shows(main.getString(R.string.scr_coupon_count, 3))
        mine.binding.tvInviteFriends.performClick()
        assertTrue(opened(main) is InviteFriendsFragment)
        // The month card: sign-up pictures before sign-up, the failure page once given up.
        var eggs = main.tab<EggsFragment>(MainActivity.INDEX_EGGS)
        // The week card stops at the challenge's 7 days.
        eggs.binding.tvWeekStatus.shows(main.getString(R.string.scr_index_day, 7))
        eggs.binding.tvMonthStatus.shows(main.getString(R.string.participate_shortly))
        eggs.binding.llMonth.performClick()
        assertTrue(opened(main) is ChallengeMonthZutuFragment)
        server.state.run { monthStart = LocalDate.now(); monthGaveUp = true }
        main.tab<HomeFragment>(MainActivity.INDEX_HOME)
        eggs = main.tab(MainActivity.INDEX_EGGS)
        eggs.binding.tvMonthStatus.shows(main.getString(R.string.scr_month_failed))
        eggs.binding.llMonth.performClick()
        assertTrue(opened(main) is ChallengeMonthFailFragment)
        // Coin center: the check-in task is done (status 1); claiming it pays 20 coins.
        val coins = main.tab<CoinsFragment>(MainActivity.INDEX_COINS)
        val rv = coins.binding.rvList
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        // The header counts the tasks shown as completed (status 2).
        fun done(n: Int) = main.getString(R.string.task_title_desc) + "($n/${rv.adapter!!.itemCount})"
        coins.binding.tvTaskCompleteDesc.shows(done(0))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { coins.goldcoinsDialog.dialog?.isShowing == true }
        assertEquals(140, server.state.gold)
        coins.goldcoinsDialog.requireView().findViewById<View>(R.id.tv_sure).performClick()
        coins.binding.tvTaskGoldcoinQty.shows("140")
        coins.binding.tvTaskCompleteDesc.shows(done(1))
    }

    @Test
    fun firstOpenSpinsTheTurntableThenItsGiftLeadsToTheMonthChallenge() {
        val main = main()
        main.turntableDialog.requireDialog().findViewById<View>(R.id.btn_turntable).performClick()
        // The spin takes 2 s of the main clock, then the gift comes 1.5 s later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        waitFor { main.turntableGiftDialog.dialog?.isShowing == true }
        assertTrue(main.turntableDialog.dialog == null)
        assertEquals(false, KvUtil.decodeBoolean("key_first_open", true))
        main.turntableGiftDialog.requireDialog().findViewById<View>(R.id.btn_go).performClick()
        assertTrue(opened(main) is ChallengeMonthZutuFragment)
        // Later opens show no turntable.
        assertEquals(null, main().turntableDialog.dialog)
    }
}
