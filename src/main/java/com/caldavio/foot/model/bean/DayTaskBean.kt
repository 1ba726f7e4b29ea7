package com.caldavio.foot.model.bean

// 步数挑战的简单与普通难度
data class DayTaskBean(val easyData: DayLevelBean, val hardData: DayLevelBean)
