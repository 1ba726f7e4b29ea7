/*
 * Hosts the gold and fragment record lists as two tabs in one container. switchFragment recolours
 * both tab buttons, hides the current fragment and adds or shows the next one, so each list keeps
 * its state between switches.
 */
package com.caldavio.foot.ui.activity

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.databinding.ActivityTabRecordBinding
import com.caldavio.foot.ui.fragment.tab.FragGainsHistoryFragment
import com.caldavio.foot.ui.fragment.tab.GoldGainsHistoryFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * 金币记录 / 碎片记录: intent extra "key_int" 0 opens the gold tab, 1 the fragment tab
 */
@AndroidEntryPoint
class TabRecordActivity : BaseActivity<ActivityTabRecordBinding>() {

    /**
     * -1 means nothing is shown yet. This keeps the first switchFragment call from returning early
     * and from hiding anything.
     */
    private var currentPosition = -1

    /**
     * Index 0 is the gold list and 1 the fragment list, matching the click handlers and the intent
     * extra.
     */
    private val fragmentList = listOf<Fragment>(GoldGainsHistoryFragment(), FragGainsHistoryFragment())

    /**
     * 根据 [position] 切换 fragment; each tab is added on its first visit, then hidden and shown.
     */
    private fun switchFragment(position: Int) {
        if (currentPosition == position) return
        binding.run {
            listOf(tabGold, tabFrag).forEachIndexed { i, tab ->
                tab.setTextColor(ContextCompat.getColor(this@TabRecordActivity, if (i == position) R.color.white else R.color.gray6))
                tab.setBackgroundResource(if (i == position) R.drawable.shape_bg_tab_selected else R.drawable.shape_bg_tab_unselected)
            }
        }
        val ft = supportFragmentManager.beginTransaction()
        // Skipped on the first call, while currentPosition is still -1.
        if (currentPosition >= 0) ft.hide(fragmentList[currentPosition])
        val nextFragment = fragmentList[position]
        if (!nextFragment.isAdded) ft.add(R.id.container, nextFragment) else ft.show(nextFragment)
        ft.commit()
        currentPosition = position
    }

    override fun initData() {
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_record_title))
            tabGold.setOnClickListener { switchFragment(0) }
            tabFrag.setOnClickListener { switchFragment(1) }
        }
        // Out-of-range extras are clamped, e.g. 5 becomes 1 and -2 becomes 0, so fragmentList is
        // never indexed outside 0..1.
        switchFragment(intent.getIntExtra(BaseNameConstants.KEY_INT, 0).coerceIn(0, 1))
    }
}
