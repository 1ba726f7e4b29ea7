/*
 * Runs the day, week and month challenges through their pages against BackendServer's state. Each
 * test seeds that state, opens a page with AppTest's helpers, clicks, and then checks both the
 * state and the views. The private helpers click and settle, follow the activity a page started,
 * fetch dialogs by fragment tag and read texts from laid-out RecyclerView rows. assertText polls
 * before it compares because a page may chain requests. The tests cover day sign-up and records;
 * week join, clock-in and finish; month paid sign-up; month clock-in, give-up and restart; the
 * one-time month reward; and the button labels for each status.
 */
package com.caldavio.foot

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.ui.fragment.ChallengeDayFragment
import com.caldavio.foot.ui.fragment.ChallengeDayMatchRecordFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthFailFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthRewardFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthSignUpFragment
import com.caldavio.foot.ui.fragment.ChallengeMonthZutuFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekSuccessFragment
import com.caldavio.foot.ui.fragment.ChallengeWeekZutuFragment
import com.caldavio.foot.ui.fragment.LevelSelectFragment
import com.caldavio.foot.ui.fragment.ShoppingPayFragment
import com.caldavio.stub.backend.DayJoin
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The day, week and month challenges through their pages, and the status rules their buttons rest on. */
class ChallengeTest : AppTest() {
    /**
     * Every seeded date is set relative to this one value, so the days in a test line up with each
     * other.
     */
    private val today = LocalDate.now()

    private fun t(v: TextView) = v.text.toString()

    // The page may chain requests: waits for [expected] a while before comparing.
    private fun assertText(expected: String, v: TextView) {
        // runCatching swallows the time-out, so a mismatch is reported by assertEquals with both
        // texts instead of "timed out".
        runCatching { waitFor { t(v) == expected } }
        assertEquals(expected, t(v))
    }

    private fun click(v: View) {
        v.performClick()
        // Settling after every click lets the requests it started answer before the next
        // assertion.
        settle()
    }

    /** The page that [from] opened. */
    private fun next(from: Activity): Fragment {
        val page = follow<CommonActivity>(from)
        settle()
        // CommonActivity hosts the page in fl_container; if no fragment is there, !! throws at
        // once.
        return page.supportFragmentManager.findFragmentById(R.id.fl_container)!!
    }

    /**
     * Throws if no fragment has this tag or if its dialog has not been created.
     */
    private fun dialog(fm: FragmentManager, tag: String): Dialog =
        (fm.findFragmentByTag(tag) as DialogFragment).requireDialog()

    /**
     * Reads only the rows currently attached, not every adapter item, so later rows have to be
     * scrolled into view first; rows without the id are skipped.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }


    @Test
    fun dayChallengeJoinsAndListsRecords() {
        // Two seeded past days give the record list its two rows.
        server.state.dayJoins[today.minusDays(2)] = DayJoin(false, 8000, 300)
        server.state.dayJoins[today.minusDays(1)] = DayJoin(true, 3000, 100, true)
        val levels = open<LevelSelectFragment>(PageType.LevelSelect)
        levels.binding.run {
            assertEquals("每天走3000步", t(tvLowLevelFootStep))
            assertEquals("300", t(tvHighLevelWillGetCount))
            click(clLowLevel)
        }
        val day = next(levels.requireActivity()) as ChallengeDayFragment
        day.binding.run {
            assertEquals("步数挑战赛（简单）", t(includeHeader.tvCommonTitle))
            assertEquals("目标步数：3000步", t(tvTarget))
            click(btnJoin)
            // Joining writes today's entry with the easy flag set.
            assertTrue(server.state.dayJoins[today]!!.easy)
            assertText("已报名", btnJoin)
            // Once joined, the button is disabled so the user cannot join twice.
            assertFalse(btnJoin.isEnabled)
            click(tvRecord)
        }
        val records = next(day.requireActivity()) as ChallengeDayMatchRecordFragment
        assertEquals(listOf("挑战成功", "挑战失败"), texts(records.binding.rvList, R.id.tv_status_desc))
    }

    @Test
    fun weekChallengeJoinsClocksInAndFinishes() {
        val zutu = open<ChallengeWeekZutuFragment>(PageType.ChallengeWeekZutu)
        assertEquals("免费参与", t(zutu.binding.btnJoin))
        click(zutu.binding.llJoin)
        val week = next(zutu.requireActivity()) as ChallengeWeekFragment
        // With 2000 steps already walked today, the button offers clock-in right after joining.
        server.state.steps[today] = 2000
        click(week.binding.btnJoin)
        assertTrue(server.state.weekJoined)
        assertText("挑战完成，立即打卡", week.binding.btnJoin)
        click(week.binding.btnJoin)
        assertEquals(1, server.state.weekDone)
        // The award dialog is hosted by the page's child fragment manager under this tag.
        val award = dialog(week.childFragmentManager, "GoldCoinChallengeDialog")
        assertEquals("恭喜完成第1天挑战", t(award.findViewById(R.id.tv_title)))
        assertEquals("金币+100", t(award.findViewById(R.id.tv_award)))
        click(award.findViewById(R.id.tv_sure))
        assertText("今日已打卡", week.binding.btnJoin)
        // The last day, its steps walked.
        server.state.weekDone = 6
        // A last clock-in yesterday makes today a new day, so this clock-in brings weekDone from 6
        // to 7.
        server.state.weekLastDate = today.minusDays(1)
        server.state.steps[today] = 8000
        val last = open<ChallengeWeekFragment>(PageType.ChallengeWeek)
        click(last.binding.btnJoin)
        assertEquals(7, server.state.weekDone)
        // Reaching 7 days opens the success page instead of staying on the week page.
        val success = next(last.requireActivity()) as ChallengeWeekSuccessFragment
        click(success.binding.btnAward)
        click(dialog(success.childFragmentManager, "GoldCoinChallengeDialog").findViewById(R.id.tv_sure))
        assertEquals(listOf("挑战价¥0.01", "挑战价100金币"), texts(success.binding.rvContent, R.id.tv_price))
        // After the award is taken, its button stays disabled.
        assertFalse(success.binding.btnAward.isEnabled)
    }

    @Test
    fun monthSignUpIsACashOrderPaidOutside() {
        val zutu = open<ChallengeMonthZutuFragment>(PageType.ChallengeMonthZutu)
        assertEquals("立即报名", t(zutu.binding.tvParticipate))
        click(zutu.binding.tvParticipate)
        val signUp = next(zutu.requireActivity()) as ChallengeMonthSignUpFragment
        click(signUp.headerView.findViewById(R.id.tv_participate))
        // The address form is hosted by the parent fragment manager, not the sign-up page's child
        // one.
        val form = dialog(signUp.parentFragmentManager, "PayAddressInputDialog")
        form.findViewById<EditText>(R.id.et_name).setText("张三")
        form.findViewById<EditText>(R.id.et_phone_num).setText("13800138000")
        form.findViewById<EditText>(R.id.et_destination_address).setText("北京市朝阳区1号")
        val submit = form.findViewById<TextView>(R.id.tv_submit)
        // With all three fields filled, submit is enabled.
        assertTrue(submit.isEnabled)
        click(submit)
        val pay = next(signUp.requireActivity()) as ShoppingPayFragment
        pay.binding.run {
            assertEquals("瓜分百万鸡蛋报名费", t(tvTitle))
            assertEquals("张三", t(tvName))
            assertEquals("北京市朝阳区1号", t(tvAddress))
            click(ivPay)
        }
        // single() also checks that exactly one order was created.
        val order = server.state.orders.single()
        assertEquals(1, order.status)
        // Payment leaves the app: the pay button opens the order's payment URL with ACTION_VIEW.
        val web = shadowOf(pay.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(order.paymentUrl, web.dataString)
        // Before payment the month has no start; the month page shows day 1 only once markPaid
        // succeeds.
        assertNull(server.state.monthStart)
        assertTrue(server.markPaid(order.orderId))
        val month = open<ChallengeMonthFragment>(PageType.MillionEggs)
        assertTrue(month.header.isVisible)
        assertEquals("第1天挑战要求", t(month.header.findViewById(R.id.tv_challenge_no_request)))
        month.binding.rvList.run {
            // Scrolls to the last item so that the day-30 tile is laid out and texts can see it.
            scrollToPosition(adapter!!.itemCount - 1)
            settle()
            assertTrue("第30天" in texts(this, R.id.tv_day_no))
        }
    }

    @Test
    fun monthClocksInGivesUpAndRestarts() {
        // A month started today with 5000 steps walked, so clock-in is offered.
        server.state.monthStart = today
        server.state.steps[today] = 5000
        val month = open<ChallengeMonthFragment>(PageType.MillionEggs)
        month.binding.tvSubmit.run {
            assertTrue(isEnabled)
            assertEquals("挑战完成，立即打卡", t(this))
            click(this)
            assertEquals("打卡成功", lastToast())
            assertText("今日已打卡", this)
            assertFalse(isEnabled)
        }
        // monthDone holds day numbers, here only day 1.
        assertEquals(setOf(1), server.state.monthDone)
        // Today's tile, done: its own day and 已完成.
        month.adapter.run {
            // Tiles come after the adapter's header views, so day 1 sits at position
            // headerLayoutCount.
            month.binding.rvList.scrollToPosition(headerLayoutCount)
            settle()
            val tile = { id: Int -> getViewByPosition(headerLayoutCount, id) as TextView }
            assertEquals("第1天", t(tile(R.id.tv_day_no)))
            assertTrue(tile(R.id.tv_complete_status).isVisible)
            assertEquals("已完成", t(tile(R.id.tv_complete_status)))
        }
        click(month.header.findViewById(R.id.tv_giveup))
        // Giving up takes effect only after the ConfirmCancelDialog is confirmed.
        click(dialog(month.childFragmentManager, "ConfirmCancelDialog").findViewById(R.id.tv_sure))
        assertTrue(server.state.monthGaveUp)
        val fail = open<ChallengeMonthFailFragment>(PageType.MillionEggsFail)
        assertEquals("很遗憾，挑战在第1天中断，本次挑战失败", t(fail.binding.tvDesc))
        click(fail.binding.btnRestart)
        // Restarting clears both the start date and the gave-up flag, which brings the user back
        // to sign-up.
        assertNull(server.state.monthStart)
        assertFalse(server.state.monthGaveUp)
        val signUp = next(fail.requireActivity()) as ChallengeMonthSignUpFragment
        assertEquals("立即报名", t(signUp.headerView.findViewById(R.id.tv_participate)))
    }

    @Test
    fun monthRewardIsTakenOnce() {
        // Started 29 days ago with all 30 days done, so today is the last day and it is already
        // complete.
        server.state.monthStart = today.minusDays(29)
        server.state.monthDone.addAll(1..30)
        val month = open<ChallengeMonthFragment>(PageType.MillionEggs)
        // With all days done, the month page finishes itself and opens the reward page.
        assertTrue(month.requireActivity().isFinishing)
        val reward = next(month.requireActivity()) as ChallengeMonthRewardFragment
        reward.binding.tvGetReward.run {
            assertEquals("领取30天挑战奖励", t(this))
            click(this)
            assertEquals("领取成功", lastToast())
            assertTrue(server.state.monthRewardTaken)
            assertText("已领取", this)
            assertFalse(isEnabled)
        }
    }

    @Test
    fun challengeButtonsFollowTheStatus() {
        // Month: 2 today's steps short, 6 reward taken; both disabled.
        server.state.monthStart = today
        // The month starts today and no steps are seeded for today, so the button is disabled.
        var submit = open<ChallengeMonthFragment>(PageType.MillionEggs).binding.tvSubmit
        assertEquals("今日挑战未完成", t(submit))
        assertFalse(submit.isEnabled)
        server.state.monthStart = today.minusDays(29)
        server.state.monthDone.addAll(1..30)
        server.state.monthRewardTaken = true
        submit = open<ChallengeMonthFragment>(PageType.MillionEggs).binding.tvSubmit
        assertEquals("已领取", t(submit))
        assertFalse(submit.isEnabled)
        // Week: 2 steps short, 4 clocked in today, 6 award taken, 5 award waiting: a tap opens the success page.
        val week = { open<ChallengeWeekFragment>(PageType.ChallengeWeek) }
        // Joined, with no steps seeded for today.
        server.state.weekJoined = true
        assertEquals("今日挑战未完成", t(week().binding.btnJoin))
        // A last clock-in today turns the label into already clocked in.
        server.state.weekLastDate = today
        assertEquals("今日已打卡", t(week().binding.btnJoin))
        // All 7 days done with the award taken.
        server.state.weekDone = 7
        server.state.weekAwardTaken = true
        assertEquals("已领奖", t(week().binding.btnJoin))
        server.state.weekAwardTaken = false
        val waiting = week()
        assertEquals("领取奖励", t(waiting.binding.btnJoin))
        // With the award waiting, the button stays active and opens the success page.
        click(waiting.binding.btnJoin)
        assertTrue(next(waiting.requireActivity()) is ChallengeWeekSuccessFragment)
    }
}
