package com.caldavio.foot.model.bean

// 商城列表：用户余额与一页商品
data class ShopBean(val goldCount: Int, val couponCount: Int, val walkGoodsDataList: List<WalkGoodsData>)
