package com.caldavio.foot.ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * 让底部导航 [bnv] 和 [vp] 保持同步：点选菜单项切到同位置的页面，页面切换时选中同位置的菜单项。
 * [config] 在 attach 时调用一次；[lifecycle] 销毁时移除页面监听。
 */
class BnvMediator(
    private val bnv: BottomNavigationView,
    private val vp: ViewPager2,
    private val lifecycle: Lifecycle,
    private val config: (BottomNavigationView, ViewPager2) -> Unit
) {

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val itemId = bnv.menu.getItem(position).itemId
            // 已选中时不再设置，避免和菜单监听来回触发
            if (bnv.selectedItemId != itemId) {
                bnv.selectedItemId = itemId
            }
        }
    }

    /**
     * 开始联动；每次选中菜单项都以其位置回调 [onSelected]
     */
    fun attach(onSelected: (Int) -> Unit) {
        config(bnv, vp)
        bnv.setOnItemSelectedListener { item ->
            var index = 0
            for (i in 0 until bnv.menu.size()) {
                if (bnv.menu.getItem(i).itemId == item.itemId) index = i
            }
            vp.setCurrentItem(index, false)
            onSelected(index)
            true
        }
        vp.registerOnPageChangeCallback(pageChangeCallback)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                vp.unregisterOnPageChangeCallback(pageChangeCallback)
            }
        })
    }
}
