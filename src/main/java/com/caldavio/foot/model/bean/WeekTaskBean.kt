package com.caldavio.foot.model.bean

// 新手七天挑战
data class WeekTaskBean(
    val currentIndex: Int,
    val questionStatus: Int,
    val goodsDataList: List<WalkGoodsData>,
    val weekQuestionDataList: List<WeekQuestionData>
)
