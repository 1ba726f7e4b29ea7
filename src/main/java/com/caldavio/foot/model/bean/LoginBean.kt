package com.caldavio.foot.model.bean

// 登录结果
data class LoginBean(val sessionid: String, val nickName: String)
