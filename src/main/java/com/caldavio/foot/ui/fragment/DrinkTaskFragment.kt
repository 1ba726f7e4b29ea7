/*
 * Runs a daily routine of eight water cups with at least an hour between clock-ins. setData
 * restores today's progress from key-value storage and fills the list that the grid adapter draws.
 * check then compares the current time with the last clock-in time and either enables the button
 * or starts a countdown. The button asks the view model for a reward and shows a coin dialog,
 * whose dismiss listener records progress and calls check again. The clock icon sets an alarm for
 * an hour after the last clock-in, and the timer is disposed when the view is destroyed.
 */
package com.caldavio.foot.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.AlarmClock
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentDrinkTaskBinding
import com.caldavio.foot.model.bean.DrinkTaskBean
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.TimeUtil
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.TaskViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DrinkTaskFragment : BaseFragment<FragmentDrinkTaskBinding>(), View.OnClickListener {
    var mDisposable: Disposable? = null
    /**
     * preTime and currentTime are snapshots taken in check; the countdown works from them plus its
     * tick count rather than reading the clock on every tick.
     */
    private var preTime = 0L
    private var currentTime = 0L
    /**
     * Counts the cups finished today, which is also the index of the next cup; the adapter reads
     * it to pick each item's state.
     */
    internal var currentIndex = 0

    private val layoutManager by lazy {
        // Four columns lay the eight cups out in two rows.
        GridLayoutManager(context, 4)
    }

    val datas = mutableListOf<DrinkTaskBean>()

    val adapter by lazy {
        object : BaseQuickAdapter<DrinkTaskBean, BaseViewHolder>(R.layout.item_drink_task, datas) {
            override fun convert(holder: BaseViewHolder, item: DrinkTaskBean) {
                val lottie = holder.getView<LottieAnimationView>(R.id.lottie)
                val ivDrink = holder.getView<ImageView>(R.id.iv_drink)
                val ivFinish = holder.getView<ImageView>(R.id.iv_finish)
                // Cups before currentIndex show the static image and the finish mark, and later
                // cups show the animation instead.
                if (item.index < currentIndex) {
                    lottie.visibility = View.GONE
                    ivDrink.visibility = View.VISIBLE
                    ivFinish.visibility = View.VISIBLE
                } else {
                    lottie.visibility = View.VISIBLE
                    ivDrink.visibility = View.GONE
                    ivFinish.visibility = View.GONE
                }
                // The animation plays only for a cup flagged as drunk whose index is exactly
                // currentIndex.
                if (item.isDrink && item.index == currentIndex) {
                    lottie.playAnimation()
                }
            }
        }
    }

    /**
     * 检测界面情况
     * 检测是否到点
     */
    internal fun check() {
        binding?.apply {
            currentTime = System.currentTimeMillis()
            preTime = KvUtil.decodeLong("KEY_DRINK_TIME")
            // The button unlocks only after more than an hour. For example, a last clock-in at
            // 10:00:00 unlocks at 10:00:01, while at 10:40 the countdown starts.
            if (currentTime - preTime > 3600 * 1000) {
                btnClick.text = "完成打卡"
                btnClick.setBackgroundResource(R.drawable.shape_rec_white25)
                btnClick.isEnabled = true
            } else {
                btnClick.setBackgroundResource(R.drawable.shape_btn_drink_finished)
                btnClick.isEnabled = false
                // startTimer disposes any running timer first, so repeated checks never leave two
                // timers updating the button.
                startTimer()
            }
        }
    }


    val taskViewModel: TaskViewModel by viewModels()

    val goldcoinsDialog by lazy { GoldCoinGainsDialog() }

    private fun clockIn() {
        lifecycleScope.launch {
            val result = taskViewModel.taskGet("drinkWater")
            if (result.isSuccess) {
                var data = result.data
                if (data != null) {
                    //设置金币动画
                    var goldAwardMsg = this@DrinkTaskFragment.getString(R.string.goldcoin) +  "+" + data.goldCount
                    // On dismiss, the cup is marked, the time and count are saved and the next
                    // cup becomes current before check() runs. check() then sees a fresh time,
                    // locks the button and starts the countdown.
                    goldcoinsDialog.setDissmisListener {
                        // This uses the old index, so the cup just finished is marked before the
                        // counter moves on.
                        datas[currentIndex].isDrink = true
                        adapter.notifyItemChanged(currentIndex)
                        binding.apply {
                            ivFinish.visibility = View.VISIBLE
                            KvUtil.encodeLong("KEY_DRINK_TIME", System.currentTimeMillis())
                            KvUtil.encodeInt("KEY_DRINK_TIMES", ++currentIndex)
                            check()
                        }
                    }
                    goldcoinsDialog.show(childFragmentManager, goldAwardMsg) { }
                }
            }
        }
    }


    private fun setClock() {
        // The alarm time is the last clock-in time read by check plus one hour. A clock-in at
        // 14:20 sets a 15:20 alarm, using only its hour and minute.
        val date = Date(preTime + 3600 * 1000)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        val intent = Intent(AlarmClock.ACTION_SET_ALARM)
        intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY))
        intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE))
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, getString(R.string.health_drink))
        intent.putExtra(AlarmClock.EXTRA_VIBRATE, true)
        // Asks the clock app to set the alarm without opening its own screen.
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true)
        startActivity(intent)
    }

    /**
     * 1.获取关键信息
     * 2.确定今日任务进度
     * 3.根据任务进度 生成item
     */
    private fun setData() {
        val preDate = KvUtil.decodeString("KEY_DRINK_DATE")
        val format = SimpleDateFormat("yyyy-MM-dd")

        val currentDate = TimeUtil.getTime(format)
        // If the stored date matches today, the saved count resumes. On a new day the count starts
        // from zero and today's date is saved, so the old count is ignored and the next clock-in
        // overwrites it.
        if (currentDate == preDate) {
            currentIndex = KvUtil.decodeInt("KEY_DRINK_TIMES")
        } else {
            currentIndex = 0
            KvUtil.encodeString("KEY_DRINK_DATE", currentDate)
        }
        // The range 0..7 is inclusive, so it creates eight cups, and those below currentIndex
        // start as drunk.
        for (i in 0..7) {
            //index 从0到7
            datas.add(DrinkTaskBean(i, i < currentIndex))
        }
        adapter.notifyDataSetChanged()
    }

    private fun startTimer() {
        stopTimer()
        // interval emits 0 after the first second and then counts up by one each second, which
        // gives the countdown its aLong.
        mDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            // 在主线程中，用户更新UI
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->

                // 隐藏倒计时，切换成可打卡按钮
                var residSecond = (preTime + 3600 * 1000 - currentTime) / 1000 - aLong
                if (residSecond <= 0) {
                    //取消倒计时
                    mDisposable?.dispose()
                    binding.btnClick.text = "完成打卡"
                    binding.btnClick.setBackgroundResource(R.drawable.shape_rec_white25)
                    binding.btnClick.isEnabled = true
                } else {
                    binding.btnClick.text = TimeUtil.getLeftTimeStr(residSecond.toInt())
                }

            }
    }


    private fun stopTimer() {
        // Disposal only happens when a timer exists and is still active, so a call with no timer
        // does nothing.
        if (mDisposable != null && !mDisposable?.isDisposed!!) {
            mDisposable?.dispose()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        binding?.apply {
            setDarkTheme(this@DrinkTaskFragment, false)
            setPaddingSmart(llDrinkRoot)
            rvContent.layoutManager = layoutManager
            rvContent.adapter = adapter
            setData()
            // The heading shows the next cup's number, one more than the zero-based index, and is
            // set only here.
            tvDay.text = "第" + (currentIndex + 1) + "杯水"
            check()

            ivBack.setOnClickListener(this@DrinkTaskFragment)
            ivClock.setOnClickListener(this@DrinkTaskFragment)
            btnClick.setOnClickListener(this@DrinkTaskFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.iv_clock -> {
                setClock()
            }
            R.id.btn_click -> {
                // Clock-in is only requested while currentIndex is 7 or less, which also keeps
                // datas[currentIndex] in range in the dismiss listener.
                if (currentIndex > 7) {
                    return
                } else clockIn()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the timer here keeps ticks from writing to the button after the view is gone.
        stopTimer()
    }
}
