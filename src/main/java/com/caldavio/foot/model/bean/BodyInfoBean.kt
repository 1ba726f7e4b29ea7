package com.caldavio.foot.model.bean

// 身高(cm)与体重(kg)
data class BodyInfoBean(val height: Int, val weight: Int)
