/*
 * Checks the first-start flow of SplashActivity under Robolectric. On the first launch, agreeing
 * stores the policy flag through KvUtil and leads to MainActivity, and a later launch then goes
 * straight to Main. Disagreeing finishes Splash and starts nothing.
 */
package com.caldavio.foot

import com.caldavio.foot.ui.activity.MainActivity
import com.caldavio.foot.ui.activity.SplashActivity
import com.caldavio.foot.utils.KvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun agreementIsAskedOnceThenMainOpens() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        // single() fails the test unless Splash shows exactly one fragment, which must hold both
        // the agree and disagree views.
        val agree = splash.supportFragmentManager.fragments.single().requireView().findViewById<android.view.View>(R.id.tv_agree)
        agree.performClick()
        settle()
        assertTrue(KvUtil.decodeBoolean("is_agree_use_privat_policy"))
        assertTrue(follow<android.app.Activity>(splash) is MainActivity)
        // The second start goes straight to Main.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The second launch depends on the flag written by the first launch still being stored, so
        // it must show no fragment.
        assertEquals(0, again.supportFragmentManager.fragments.size)
        assertTrue(follow<android.app.Activity>(again) is MainActivity)
    }

    @Test
    fun disagreeClosesSplashAndOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        splash.supportFragmentManager.fragments.single().requireView().findViewById<android.view.View>(R.id.tv_disagree)
            .performClick()
        assertTrue(splash.isFinishing)
        // nextStartedActivity is null only when Splash started no activity at all, so disagreeing
        // must not open Main or any other screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
