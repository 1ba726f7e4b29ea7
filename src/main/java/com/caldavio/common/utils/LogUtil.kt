/*
 * Declares log tag constants and debug logging entry points taking a message and an optional tag.
 */
package com.caldavio.common.utils

const val BASE_TAG = "base_tag"
const val TEST_TAG = "test_tag"
const val HTTP_TAG = "http_tag"

/**
 * @describe 日志
 */
fun logD(msg: String, tag: String = BASE_TAG) {
}

fun logDh(msg: String) {
}

fun logTest(msg: String) {
}
