package com.caldavio.foot.model.bean

/**
 * One day of a week or month challenge; status 1 is done.
 */
data class WeekQuestionData(val day: Int, val status: Int, val dayQuestionData: List<DayQuestionData>)
