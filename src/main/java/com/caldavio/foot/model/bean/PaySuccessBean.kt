/*
 * Immutable pair of an order ID and a payment URL string.
 */
package com.caldavio.foot.model.bean

data class PaySuccessBean(
    val orderId: String,
    val paymentUrl: String
)
