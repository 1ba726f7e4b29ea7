package com.caldavio.foot.model.bean

// 喝水杯子
data class DrinkTaskBean(val index: Int, var isDrink: Boolean)
