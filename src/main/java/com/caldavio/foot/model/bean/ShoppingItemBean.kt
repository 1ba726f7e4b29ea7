/*
 * Data class wrapping one mutable name; equality compares only that name.
 */
package com.caldavio.foot.model.bean

data class ShoppingItemBean(
    var name:String
)
