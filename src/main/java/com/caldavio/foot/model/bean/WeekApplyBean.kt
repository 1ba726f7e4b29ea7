package com.caldavio.foot.model.bean

// 新手挑战报名/打卡结果；questionComplete 1 为七天全部完成
data class WeekApplyBean(val questionComplete: Int, val applyRewardType: Int, val applyRewardValue: Int)
