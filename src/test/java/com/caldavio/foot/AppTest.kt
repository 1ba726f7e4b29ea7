package com.caldavio.foot

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.PageType
import com.caldavio.stub.backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: the backend stand-in on 127.0.0.1:18080 (the app's server_url), and pages opened the way
 * the app opens them, through AppNavigator.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer

    private var crash: Throwable? = null

    @Before
    fun startServer() {
        server = BackendServer(18080).apply { start() }
        // A crash on a background thread (GlobalScope) would otherwise only show as a time-out.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
    }

    @After
    fun stopServer() {
        server.stop()
        crash?.let { throw it }
    }

    /** Runs the main looper until [done] holds: answers come back from OkHttp's threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Lets pending requests answer and the main looper settle. */
    fun settle() = waitFor { true }.also { Thread.sleep(300); waitFor { true } }

    /** Starts the activity that [from] started last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> follow(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Opens the page of [type] through AppNavigator and returns its fragment once its first answers are in. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> open(type: PageType, bundle: Bundle? = null): F {
        val host = Robolectric.buildActivity(CommonActivity::class.java).setup().get()
        AppNavigator.navigation(host, type.redirectUrl, type.type, bundle)
        val page = follow<CommonActivity>(host)
        settle()
        return page.supportFragmentManager.findFragmentById(R.id.fl_container) as F
    }

    /** The text of the last toast: ToastUtils shows it in a view of its own. */
    fun lastToast(): String? {
        waitFor { true }
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()?.toString()
    }
}
