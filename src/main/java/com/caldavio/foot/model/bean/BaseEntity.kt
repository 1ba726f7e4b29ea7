package com.caldavio.foot.model.bean

/**
 * Envelope of every backend answer: code 200 is success, any other code carries desc as the reason.
 */
data class BaseEntity<T>(val code: Int, val desc: String, val data: T?) {
    val isSuccess: Boolean
        get() = code == 200
}
