/*
 * Groups a question's day, target, reward and status fields as immutable values with no logic.
 */
package com.caldavio.foot.model.bean

data class DayQuestionData (

        val complateValue: Int,
        val day: Int,
        val questionId: Int,
        val questionTarget: Int,
        val questionType: String,
        val desc: String,
        val rewardType: Int,
        val rewardValue: Int,
        val status: Int
)
