package com.caldavio.foot.model.bean

// 今日步数挑战；status: 0 not joined, 1 joined, 2 succeeded
data class DayChallengeBean(val targetStep: Int, val stepCount: Int, val rewardGold: Int, val status: Int)
