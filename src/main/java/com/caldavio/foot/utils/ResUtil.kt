package com.caldavio.foot.utils

import com.caldavio.foot.App

/**
 * 资源读取，from the application context
 */
object ResUtil {
    fun getString(id: Int): String = App.instance.getString(id)
}
