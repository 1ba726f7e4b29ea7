/*
 * Hosts the app's four tab pages in a swipe-locked pager driven by a bottom navigation bar, and
 * turns step sensor readings into a per-day step total. While the activity is resumed it listens
 * to the step detector and the step counter. Each event that comes after the counter has reported
 * reads or creates today's row through StepDataDao and works out the day's steps from baselines
 * kept in KvUtil. It then pushes that total to InitManager and the view model. Tab changes can
 * also arrive as IndexBean events over EventBus. On start it asks for the activity-recognition
 * permission, and while key_first_open is still true it plays the turntable dialog and then the
 * gift dialog.
 */
package com.caldavio.foot.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.view.KeyEvent
import android.view.animation.Animation
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.InitManager
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.dao.StepDataDao
import com.caldavio.foot.dao.StepEntity
import com.caldavio.foot.databinding.ActivityMainBinding
import com.caldavio.foot.model.bean.IndexBean
import com.caldavio.foot.ui.adapter.MainAdapter
import com.caldavio.foot.ui.dialog.TurntableDialog
import com.caldavio.foot.ui.dialog.TurntableGiftDialog
import com.caldavio.foot.ui.dialog.WalletOpenDialog
import com.caldavio.foot.ui.fragment.CoinsFragment
import com.caldavio.foot.ui.fragment.EggsFragment
import com.caldavio.foot.ui.fragment.HomeFragment
import com.caldavio.foot.ui.fragment.MineFragment
import com.caldavio.foot.ui.view.BnvMediator
import com.caldavio.foot.ui.view.PackageAnim
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.ResUtil
import com.caldavio.foot.utils.TimeUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class MainActivity : BaseActivity<ActivityMainBinding>(), SensorEventListener {

    /**
     * Returning true opts this activity in to EventBus, which onEvent below depends on to receive
     * IndexBean posts.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * These keys serve both as pager page keys and as bottom menu positions (see changeTabPage
         * and the selection callback), so the menu order must match them.
         */
        const val INDEX_HOME = 0
        const val INDEX_EGGS = 1
        const val INDEX_COINS = 2
        const val INDEX_MINE = 3
    }

    /**
     * Built once per activity instance, and these same fragment objects are handed to MainAdapter.
     */
    private val fragments: Map<Int, Fragment> =
        mapOf(
            INDEX_HOME to HomeFragment(),
            INDEX_EGGS to EggsFragment(),
            INDEX_COINS to CoinsFragment(),
            INDEX_MINE to MineFragment()
        )
    private var firstTime: Long = 0 // 用来计算返回键的点击间隔时间
    /**
     * Read on each use, so an activity still open past midnight moves on to the new day's row.
     */
    private val curSelDate: String
        get() = TimeUtil.getTime(SimpleDateFormat("yyyy-MM-dd"))
    /**
     * Counts detector events that report one step, starting from zero each time the activity is
     * created.
     */
    private var mStepDetector: Int = 0
    /**
     * Holds the last cumulative value from the step counter. Zero means no counter event has
     * arrived yet, and onSensorChanged stops early while it is zero.
     */
    private var mStepCounter: Int = 0
    private val stepDataDao by lazy { StepDataDao(this) }
    private val mSensorManager by lazy {
        getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private val walletOpenDialog by lazy {  // 开啓口袋弹窗
        WalletOpenDialog()
    }

    private fun dismissWalletOpenDialog() {
        if (walletOpenDialog != null && walletOpenDialog?.dialog != null && walletOpenDialog?.dialog!!.isShowing) {
            walletOpenDialog?.dismiss()
        }
    }

    internal val turntableDialog by lazy {  // 大转盘弹窗
        TurntableDialog()
    }
    private val mainViewModel: MainViewModel by viewModels()
    internal val turntableGiftDialog by lazy {  // 大转盘礼品弹窗
        TurntableGiftDialog()
    }

    /**
     * Called from every onResume and balanced by unregisterListener in onPause, so both sensors
     * report only while the activity is in the foreground. On a device without one of the sensors,
     * getDefaultSensor returns null and that registration does nothing.
     */
    private fun initStep() {
        mSensorManager.registerListener(
            this, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
            SensorManager.SENSOR_DELAY_NORMAL
        )
        mSensorManager.registerListener(
            this, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Every event from either sensor, once the counter has reported, reconciles today's row.
     * Detector events add one step each, and counter events store the sensor's cumulative count.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor != null && event.sensor!!.type == Sensor.TYPE_STEP_DETECTOR) {
            // A detector event carries 1.0 for one step, and any other value is ignored.
            if (event.values[0] == 1.0f) {
                mStepDetector += 1
            }
        } else if (event != null && event.sensor != null && event.sensor!!.type == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports a float total since the last reboot, which is truncated to Int
            // here.
            mStepCounter = event.values[0].toInt()
        }
        // Until the counter's first event, a detector event has no count to reconcile.
        if (mStepCounter == 0) return

        val curDataByDate = stepDataDao.getCurDataByDate(curSelDate)
        // This is the first event of a new day. The current counter becomes the baseline, an empty
        // row is added, and the last counter value and time saved on an earlier day are used to
        // seed today's total.
        if (curDataByDate == null) {
            // This is written before the early return below, so even without history the next
            // event measures its difference from this counter value.
            KvUtil.encodeInt("key_previous_step_count", mStepCounter)
            val endStepCount = KvUtil.decodeInt("key_end_step_count", 0)
            val endTime = KvUtil.decodeLong("key_end_time", 0L)
            val entity = StepEntity()
            entity.curDate = curSelDate
            stepDataDao.addNewData(entity)

            // 根据上次记录的时间和步数估算当天的步数
            if (endTime == 0L) {
                // With no saved end time there is nothing to estimate from, so the row keeps no
                // steps and the next event takes the same-day branch.
                return
            }
            // Gives the steps taken since the last saved reading, or 0 if the counter is now below
            // it, as after a reboot. Example: saved 5000 and now 5400 gives 400.
            val tempStep = if (mStepCounter >= endStepCount) {
                mStepCounter - endStepCount
            } else {
                0
            }
            // TimeUtil.getStepCount turns that difference, together with the saved time and the
            // current time, into today's starting count. That count is stored as key_day_step so
            // later events can add to it.
            val stepCount =
                TimeUtil.getStepCount(endTime, System.currentTimeMillis(), tempStep)
            InitManager.setStep(stepCount)
            mainViewModel.stepCount.value = stepCount.toString()
            KvUtil.encodeInt("key_day_step", stepCount)
        } else {
            // For the same day, the total is the day's starting count plus how far the counter has
            // risen above the baseline, and neither value is rewritten on this path. Example:
            // baseline 1000, key_day_step 200 and counter 1050 give 250.
            val previousStepCount = KvUtil.decodeInt("key_previous_step_count", 0)
            val dayStep = KvUtil.decodeInt("key_day_step", 0)
            val handleStep = if (mStepCounter >= previousStepCount) {
                dayStep + (mStepCounter - previousStepCount)
            } else {
                // The counter fell below the stored baseline, as after a counter reset. The
                // baseline moves to the current counter, and today's saved total is carried
                // forward as the day step.
                val endDayStep = curDataByDate.steps?.toIntOrNull() ?: dayStep
                // Example: with baseline 1000, counter now 30 and a row holding "250", the
                // baseline becomes 30 and key_day_step becomes 250, so a later reading of 40 gives
                // 260. A row without a parseable number falls back to key_day_step.
                KvUtil.encodeInt("key_previous_step_count", mStepCounter)
                KvUtil.encodeInt("key_day_step", endDayStep)
                endDayStep
            }
            // The same total goes to the stored row, to InitManager and to the view model's
            // stepCount.
            curDataByDate.steps = handleStep.toString()
            stepDataDao.updateCurData(curDataByDate)
            InitManager.setStep(handleStep)
            mainViewModel.stepCount.value = handleStep.toString()

            // Saved on every same-day event, so the first event of the next day can measure the
            // steps taken since this reading and when it was made.
            KvUtil.encodeInt("key_end_step_count", mStepCounter)
            KvUtil.encodeLong("key_end_time", System.currentTimeMillis())
        }
    }

    override fun onResume() {
        super.onResume()
        initStep()
    }

    override fun onPause() {
        super.onPause()
        // Stops both sensors. Steps taken while paused still appear on the next reading, because
        // the counter value is cumulative.
        mSensorManager.unregisterListener(this)
    }

    /**
     * 请求权限
     */
    private fun requestPermission() {
        // Below API 28 nothing is requested. API 28 checks a permission string from the Play
        // services library, while API 29 and later use the platform ACTIVITY_RECOGNITION
        // permission.
        if (Build.VERSION.SDK_INT >= 28) {
            if (Build.VERSION.SDK_INT == 28) {
                val permission = ContextCompat.checkSelfPermission(
                    this,
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the code that onRequestPermissionsResult checks for.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf("com.google.android.gms.permission.ACTIVITY_RECOGNITION"), 1
                    )
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
                        )
                    ) {
                        ToastUtils.showShort(ResUtil.getString(R.string.allow_step_permission))
                    }
                }
            } else {
                val permission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACTIVITY_RECOGNITION)
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 1
                    )
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACTIVITY_RECOGNITION
                        )
                    ) {
                        ToastUtils.showShort(ResUtil.getString(R.string.allow_step_permission))
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Shows a toast for each permission that was denied. A grant needs no step here, because
        // the sensors are registered in onResume.
        if (requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort(ResUtil.getString(R.string.allow_step_permission))
                }
            }
        }
    }

    override fun initData() {
        binding?.apply {
            // The pager's pages come from the fragments map, keyed by the INDEX_ constants.
            vp2Main.adapter = MainAdapter(this@MainActivity, fragments)
            BnvMediator(
                bnvMain,
                vp2Main,
                lifecycle,
                { tabLayout, viewPager ->
                    tabLayout.itemIconTintList = null
                    // Swiping is turned off, so pages change only through the bottom bar. An
                    // offscreen limit equal to the fragment count (4) keeps every tab's page
                    // alive.
                    viewPager.isUserInputEnabled = false
                    viewPager.offscreenPageLimit = fragments.size
                }).attach { index ->
                InitManager.uploadStep()
                when (index) {
                    INDEX_HOME -> {
                        setDarkTheme(this@MainActivity, dark = false)
                    }

                    INDEX_EGGS -> {
                        setDarkTheme(this@MainActivity, dark = true)
                    }

                    INDEX_COINS -> {
                        setDarkTheme(this@MainActivity, dark = true)
                    }

                    INDEX_MINE -> {
                        setDarkTheme(this@MainActivity, dark = false)
                    }
                }
            }
        }
        requestPermission()
        // The turntable greets the first open; its gift dialog clears key_first_open.
        if (KvUtil.decodeBoolean("key_first_open", true)) showTurnTable()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(indexBean: IndexBean) {
        // Delivered on the main thread, so the navigation bar can be changed directly.
        changeTabPage(indexBean.index)
    }

    /**
     * 修改Tab的索引
     */
    fun changeTabPage(index: Int) {
        binding?.apply {
            // Setting selectedItemId selects the item the same way a tap would. The index must be
            // a valid menu position (0 to 3 here), because getItem reads by position.
            bnvMain.selectedItemId = bnvMain.menu.getItem(index).itemId
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms end the process. For example, presses at 0 and 1500
            // ms exit, while presses at 0 and 2500 ms only show the hint again and restart the
            // window.
            if (secondTime - firstTime < 2000) {
                exitProcess(0)
            } else {
                ToastUtils.showShort(ResUtil.getString(R.string.app_exit_hint))
                firstTime = System.currentTimeMillis()
            }
            // Returning true consumes the back key, so the default back handling does not run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showTurnTable() {
        // The flag is read again here and passed to both dialogs.
        val isFirstEntry = KvUtil.decodeBoolean("key_first_open", true)
        turntableDialog.show(supportFragmentManager, isFirstEntry) {
            // When the turntable's callback runs, this waits 1500 ms on the IO dispatcher and then
            // swaps to the gift dialog. The flow emits nothing and exists only for the delay, and
            // onCompletion runs downstream of flowOn, in lifecycleScope's context.
            lifecycleScope.launch {
                flow<Unit> {
                    delay(1500)
                }
                    .flowOn(Dispatchers.IO)
                    .onCompletion {
                        turntableDialog.dismiss()
                        turntableGiftDialog.show(supportFragmentManager, isFirstEntry) {
                            // Clearing the flag here means initData stops showing the turntable on
                            // later launches.
                            KvUtil.encodeBoolean("key_first_open", false)

                            // The Go button closes the gift dialog and opens ChallengeMonthZutu's
                            // redirect URL through AppNavigator.
                            it.btnGo.setOnClickListener {
                                dismissTurnTableGift()
                                AppNavigator.navigation(this@MainActivity, PageType.ChallengeMonthZutu.redirectUrl)
                            }
                        }
                    }
                    .collect()
            }
        }
    }

    private fun dismissTurnTableGift() {
        // Dismisses only when the dialog has been created and is showing.
        if (turntableGiftDialog != null && turntableGiftDialog?.dialog != null && turntableGiftDialog?.dialog!!.isShowing) {
            turntableGiftDialog?.dismiss()
        }
    }

    private fun showWalletOpenDialog() {  // 开啓口袋
        walletOpenDialog.show(supportFragmentManager) {
            it.apply {
                ivClose.setOnClickListener {
                    dismissWalletOpenDialog()
                }

                ivOpen.setOnClickListener {
                    // Spins the open icon from 0 to 720 about its centre over 800 ms, and the
                    // listener closes the dialog when the animation ends.
                    val rotateAnimation =  //创建旋转动画
                        PackageAnim(
                            0f, 720f, ivOpen.width / 2f, ivOpen.height / 2f,
                            0f, 1, true
                        )
                    rotateAnimation.duration = 800
                    // 设置动画的监听
                    rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            dismissWalletOpenDialog()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                    ivOpen.startAnimation(rotateAnimation)
                }
            }
        }
    }
}
