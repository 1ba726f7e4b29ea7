package com.caldavio.foot.model.bean

// 任务奖励金币数
data class RocketDialogBean(val goldCount: Int)
