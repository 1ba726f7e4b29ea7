package com.caldavio.foot.model.bean

/**
 * Home reward float; canClickDate is the epoch ms from which it can be claimed.
 */
data class RewardGold(val id: Int, val goldCount: Int, val canClickDate: Long)
