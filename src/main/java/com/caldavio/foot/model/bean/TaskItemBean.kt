package com.caldavio.foot.model.bean

// ==================== 任务相关 ====================
data class TaskItemBean(
    val currentCount: Int,
    val id: Int,
    val logo: String,
    val mustCount: Int,
    val name: String,
    val redirectUrl: String,
    val rewardGoldCount: Int,
    val status: Int,
    val type: String
)
