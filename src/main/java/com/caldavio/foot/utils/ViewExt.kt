@file:JvmName("ViewExt")

package com.caldavio.foot.utils

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Clicks within this many milliseconds of the last accepted one are ignored.
 */
private const val THROTTLE_MILLIS = 500L

/**
 * 防抖点击: passes a click to [listener] only when 500 ms have passed since the last one it passed.
 */
fun View.throttleClick(listener: View.OnClickListener) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= THROTTLE_MILLIS) {
            lastClickTime = now
            listener.onClick(it)
        }
    }
}

fun View.throttleClickF(block: () -> Unit) {
    throttleClick(View.OnClickListener { block() })
}

/**
 * 加载图片 with the fragment's lifecycle
 */
fun ImageView.loadUriImgInFragment(fragment: Fragment, url: String?) {
    Glide.with(fragment).load(url).into(this)
}

/**
 * 加载图片 decoded as a bitmap, with the fragment's lifecycle
 */
fun ImageView.loadUriBitmapInFragment(fragment: Fragment, url: String?) {
    Glide.with(fragment).asBitmap().load(url).into(this)
}

/**
 * 下拉刷新 calls block(true, layout), 上拉加载 calls block(false, layout)
 */
fun SmartRefreshLayout.initRefresh(block: (isRefresh: Boolean, refreshLayout: RefreshLayout) -> Unit) {
    setOnRefreshListener { block(true, it) }
    setOnLoadMoreListener { block(false, it) }
}

/**
 * 沉浸式: adds the status bar's height to the top padding (and to a fixed height), so the content starts below
 * the transparent status bar.
 */
fun View.setPaddingSmart() {
    val statusBarHeight = BarUtils.getStatusBarHeight()
    layoutParams?.let {
        if (it.height > 0) it.height += statusBarHeight
    }
    setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
}

@JvmName("setPaddingSmartOf")
fun setPaddingSmart(view: View) {
    view.setPaddingSmart()
}

/**
 * 状态栏文字颜色: [dark] true gives dark text (for light backgrounds), false light text.
 */
fun Activity.setDarkTheme(dark: Boolean) {
    BarUtils.setStatusBarLightMode(this, dark)
}

fun Fragment.setDarkTheme(dark: Boolean) {
    activity?.setDarkTheme(dark)
}

@JvmName("setDarkThemeOf")
fun setDarkTheme(activity: Activity, dark: Boolean) {
    activity.setDarkTheme(dark)
}

@JvmName("setDarkThemeOfFragment")
fun setDarkTheme(fragment: Fragment, isDark: Boolean) {
    fragment.setDarkTheme(isDark)
}

/**
 * JSON 数组字符串转 list
 */
inline fun <reified T> String?.toBeanList(): List<T> = GsonUtil.fromJsonArray(this, T::class.java)
