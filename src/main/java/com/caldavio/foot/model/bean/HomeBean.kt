/*
 * Immutable data holder for gold and reward lists, walk goods, question fields, step counts and a
 * nullable poster URL.
 */
package com.caldavio.foot.model.bean

data class HomeBean(
    val goldCount: Int,
    val rewardGolds: List<RewardGold>,
    val showVedioReward: Boolean,
    val walkGoodsDataList: List<WalkGoodsData>,
    val questionIndex: Int,
    val questionType: Int,
    val targetStepCount: Int,
    val questionStatus: Int,
    val posterUrl: String?,
    val alreadyExchangeStep: Int,
    val stepCount: Int
)
