package com.caldavio.foot.dao

/**
 * 一天的步数: [curDate] as yyyy-MM-dd, [steps] as text
 */
data class StepEntity(var curDate: String? = null, var steps: String? = null)
