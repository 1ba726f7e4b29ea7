package com.caldavio.foot.model.bean

// 金币、碎片、兑换记录的一条
data class RecordBean(val title: String, val amount: Int, val createTime: Long)
