package com.caldavio.foot.model.bean

// 个人中心
data class MineBean(
    val nickName: String,
    val goldCount: Int,
    val couponCount: Int,
    val fragmentCount: Int,
    val invitationCount: Int,
    val inviteCode: String,
    val phone: String
)
