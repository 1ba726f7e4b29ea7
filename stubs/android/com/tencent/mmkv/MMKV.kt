// Stand-in for Tencent's com.tencent.mmkv.MMKV (the served one needs its native library, which cannot load here):
// the key-value calls KvUtil makes, backed by SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean {
        prefs.edit().putString(key, value).apply()
        return true
    }

    fun encode(key: String, value: Int): Boolean {
        prefs.edit().putInt(key, value).apply()
        return true
    }

    fun encode(key: String, value: Long): Boolean {
        prefs.edit().putLong(key, value).apply()
        return true
    }

    fun encode(key: String, value: Boolean): Boolean {
        prefs.edit().putBoolean(key, value).apply()
        return true
    }

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    companion object {
        private lateinit var defaultInstance: MMKV

        /**
         * Must run before defaultMMKV(); returns the storage's name, as the real one returns its root directory.
         */
        @JvmStatic
        fun initialize(context: Context): String {
            defaultInstance = MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
            return "mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = defaultInstance
    }
}
