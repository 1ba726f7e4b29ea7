package com.caldavio.foot.model.bean

/**
 * status: 1 unpaid, 2 paid, 4 closed; paymentUrl opens the payment page of an unpaid order.
 */
data class OrderBean(
    val orderId: String,
    val status: Int,
    val walkGoodsData: WalkGoodsData,
    val createTime: Long,
    val realPay: String,
    val paymentUrl: String
)
