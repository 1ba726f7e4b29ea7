package com.caldavio.foot.model.bean

// 签到；rewards: coins for day 1..7 of the cycle
data class CheckInBean(val days: Int, val checkedToday: Boolean, val rewards: List<Int>)
