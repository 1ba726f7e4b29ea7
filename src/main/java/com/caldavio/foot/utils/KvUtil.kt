package com.caldavio.foot.utils

import com.tencent.mmkv.MMKV

/**
 * 本地键值存储（MMKV）。MMKV.initialize must have run (App.onCreate) before any call.
 */
object KvUtil {

    private val kv: MMKV
        get() = MMKV.defaultMMKV()

    fun encodeString(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun decodeString(key: String, defaultValue: String = ""): String = kv.decodeString(key, defaultValue) ?: defaultValue

    fun encodeInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun decodeInt(key: String, defaultValue: Int = 0): Int = kv.decodeInt(key, defaultValue)

    fun encodeLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun decodeLong(key: String, defaultValue: Long = 0L): Long = kv.decodeLong(key, defaultValue)

    fun encodeBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun decodeBoolean(key: String, defaultValue: Boolean = false): Boolean = kv.decodeBool(key, defaultValue)
}
