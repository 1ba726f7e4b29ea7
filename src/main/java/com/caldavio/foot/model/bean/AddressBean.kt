package com.caldavio.foot.model.bean

// 收货信息
data class AddressBean(val name: String = "", val phone: String = "", val address: String = "")
