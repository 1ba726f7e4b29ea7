package com.caldavio.foot.model.bean

// 赚金币页：余额、今日所得、任务列表、跑马灯文字
data class CoinCenterBean(
    val goldCount: Int,
    val todayGold: Int,
    val questionLists: List<TaskItemBean>,
    val withdrawList: List<String>
)
