/*
 * Feeds ViewPager2 a fixed map of fragments, one per position.
 */
package com.caldavio.foot.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 主页 ViewPager2 的页面：[fragments] 的键即页面位置
 */
class MainAdapter(activity: FragmentActivity, private val fragments: Map<Int, Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    /**
     * getValue throws when the map has no key for a position, so the keys must cover 0 until
     * size-1.
     */
    override fun createFragment(position: Int): Fragment = fragments.getValue(position)
}
