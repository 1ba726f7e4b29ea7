package com.caldavio.foot.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.caldavio.foot.R
import com.caldavio.foot.utils.TimeUtil

/**
 * 首页漂浮的金币奖励：显示金币数；未到可领取时间时显示倒计时且不可点，到点后可点击领取
 */
class WaveFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tvCount = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 11f
        setTextColor(ContextCompat.getColor(context, R.color.black))
    }
    private var count = ""
    private var canClickDate = 0L
    private var listener: OnClickListener? = null
    private val tick = Runnable { refresh() }

    init {
        setBackgroundResource(R.drawable.shape_wave_float)
        addView(tvCount, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * [count] 金币数，[canClickDate] 可领取的时间（毫秒），到点后点击交给 [listener]
     */
    fun setLeftTime(count: String, canClickDate: Long, listener: OnClickListener) {
        this.count = count
        this.canClickDate = canClickDate
        this.listener = listener
        refresh()
    }

    private fun refresh() {
        removeCallbacks(tick)
        val leftMillis = canClickDate - System.currentTimeMillis()
        if (leftMillis > 0) {
            // 不足一秒按一秒算，到点前不可点
            tvCount.text = "+$count\n${TimeUtil.getLeftTimeStr(((leftMillis + 999) / 1000).toInt())}"
            setOnClickListener(null)
            isClickable = false
            postDelayed(tick, 1000)
        } else {
            tvCount.text = "+$count"
            setOnClickListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}
