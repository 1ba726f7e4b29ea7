/*
 * Holds one item's listing fields as an immutable value, keeping prices as strings and stock,
 * limits, coupon and gold counts as integers.
 */
package com.caldavio.foot.model.bean

/**
 * As a data class, equals, hashCode and copy use all sixteen constructor fields.
 */
data class WalkGoodsData(
    val detail: String,
    val goodType: Int,
    val haveStock: Int,
    val id: Int,
    val logoUrl: String,
    val name: String,
    val posterUrl: String,
    val price: String,
    val priceType: Int,
    val restrictionCount: Int,
    val restrictionType: String,
    val shippingPrice: String,
    val srcPrice: String,
    val srcShippingPrice: String,
    val couponCount: Int,
    val goldCount: Int
)
