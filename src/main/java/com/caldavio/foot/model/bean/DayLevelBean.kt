package com.caldavio.foot.model.bean

// 步数挑战难度
data class DayLevelBean(val stepCount: Int, val rewardGoldCountMax: Int)
