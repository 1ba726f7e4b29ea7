package com.caldavio.foot.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {

    /**
     * [time] formatted with [format]
     */
    fun getTime(format: SimpleDateFormat, time: Long = System.currentTimeMillis()): String = format.format(Date(time))

    /**
     * 倒计时文字: 3725 gives "01:02:05", 600 gives "10:00"
     */
    fun getLeftTimeStr(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, secs)
        else String.format("%02d:%02d", minutes, secs)
    }

    /**
     * Today's share of the [steps] counted between [endTime] and [now]: all of them when [endTime] is today,
     * else the part proportional to the time since midnight. For example, 1000 steps over 10 hours of which
     * 2 are today give 200.
     */
    fun getStepCount(endTime: Long, now: Long, steps: Int): Int {
        val startOfToday = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        if (endTime >= startOfToday || now <= endTime) return steps
        return (steps * (now - startOfToday) / (now - endTime)).toInt()
    }
}
