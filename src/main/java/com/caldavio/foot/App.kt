/*
 * Sets app-wide refresh header and footer defaults, then onCreate initializes MMKV, resolves and
 * caches the channel name, runs the InitManager and WeChat setup, and installs lifecycle logging
 * and error handlers. A worker thread signals through a bounded queue, and onCreate waits for that
 * signal before stamping its timing fields.
 */
package com.caldavio.foot

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ProcessUtils
import com.meituan.android.walle.WalleChannelReader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.caldavio.common.utils.logD
import com.caldavio.foot.base.BaseApplication
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.WxUtil
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

class App : BaseApplication() {
    /**
     * Runs in the instance initializer, before onCreate, so every SmartRefreshLayout created later
     * defaults to the classic header and footer.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    /**
     * Capacity 5 with one put per onCreate and one matching take, so the worker's put never blocks
     * on a full queue.
     */
    val queue: LinkedBlockingQueue<Boolean> = LinkedBlockingQueue(5)

    override fun onCreate() {
        super.onCreate()
        appStartTimeMill = System.currentTimeMillis()
        logD("app currentProcessName=${ProcessUtils.getCurrentProcessName()}--packageName=${packageName} oncreate time mill=${System.currentTimeMillis()}")
        instance = this
        // The worker puts the signal and queue.take() below waits for it, so onCreate cannot
        // finish until this thread has run.
        thread {
            queue.put(true)
        }

        MMKV.initialize(this)
        // A cached channel wins. Otherwise Walle's channel is read, null becomes "", and an empty
        // result falls back to DEFAULT_CHANNEL "foottest". The result is then saved, so later
        // launches skip the lookup.
        channelName = KvUtil.decodeString("key_channel_name")
        if (TextUtils.isEmpty(channelName)) {
            channelName = WalleChannelReader.getChannel(applicationContext) ?: ""
            if (TextUtils.isEmpty(channelName)) {
                channelName = DEFAULT_CHANNEL
            }
            KvUtil.encodeString("key_channel_name", channelName)
        }
        InitManager.setOaid(KvUtil.decodeString("key_oaid", ""))
        InitManager.initGlobleBean()
        InitManager.initSessionId()
        WxUtil.regToWx(this)
        registerActivityLifecycleCallback()
        //全局错误处理
        RxJavaPlugins.setErrorHandler { }
        InitManager.initExceptionHandler()
        //等待子线程放入信号
        queue.take()
        // Both stamps are set after the wait, so they mark the end of startup rather than
        // appStartTimeMill.
        lastHotRebootTimeMill = System.currentTimeMillis()
        lastOnStopTimeMill = System.currentTimeMillis()
        logD("duration=${System.currentTimeMillis() - appStartTimeMill}", "aaaaaa")
    }

    private fun registerActivityLifecycleCallback() {
        // Each callback only logs the event name and the activity's simple class name under TAG.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                logD("onActivityCreated:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivityDestroyed(activity: Activity) {
                logD("onActivityDestroyed:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivityPaused(activity: Activity) {
                logD("onActivityPaused:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivityResumed(activity: Activity) {
                logD("onActivityResumed:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                logD("onActivitySaveInstanceState:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivityStarted(activity: Activity) {
                logD("onActivityStarted:${activity::class.java.simpleName}", TAG)
            }

            override fun onActivityStopped(activity: Activity) {
                logD("onActivityStopped:${activity::class.java.simpleName}", TAG)
            }
        })
    }

    companion object {
        const val TAG = "ActivityLifecycle"
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        var appStartTimeMill = 0L

        //app  onstop 时间
        var lastOnStopTimeMill = 0L

        val DEFAULT_CHANNEL = "foottest"

        //渠道号
        var channelName: String = DEFAULT_CHANNEL

    }

    private var lastHotRebootTimeMill = 0L
}
