package com.caldavio.foot.model.bean

// 抽奖记录
data class MyLotteryRecordBean(val name: String, val time: String)
