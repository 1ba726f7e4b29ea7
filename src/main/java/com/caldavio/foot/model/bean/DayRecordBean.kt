/*
 * Pairs a question date with reward gold and status, immutably.
 */
package com.caldavio.foot.model.bean

data class DayRecordBean (

        val questionDate: Long,
        val rewardGold: Int,
        val status: Int
)
