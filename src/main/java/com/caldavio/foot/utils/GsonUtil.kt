package com.caldavio.foot.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    val gson: Gson = Gson()

    /**
     * JSON 数组转 list; a null or empty string gives an empty list.
     */
    fun <T> fromJsonArray(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrEmpty()) return emptyList()
        return gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, clazz).type) ?: emptyList()
    }

    fun toJson(any: Any?): String = gson.toJson(any)
}
