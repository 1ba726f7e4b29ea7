package com.caldavio.foot.model.bean

/**
 * questionStatus: 0 signing up, 1 signed up, 2 today not complete, 3 today complete (clock in), 4 clocked in,
 * 5 reward waiting, 6 reward taken, 7 failed (gave up)
 */
data class MonthTaskBean(
    val questionStatus: Int,
    val currentIndex: Int,
    val weekQuestionDataList: List<WeekQuestionData>,
    val totalInvitationUserCount: Int,
    val reissueCardCount: Int
)
