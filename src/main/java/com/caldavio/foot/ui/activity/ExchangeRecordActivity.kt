/*
 * Shows exchange records in two tabs, each backed by its own ExchangeHistoryFragment instance
 * placed in the same container. initData builds both fragments, adds the first one, fills the
 * coupon and coin counts from the launching intent's bundle and wires the clicks. onClick then
 * routes the two tabs to switchFragment, which restyles the tabs and hides or shows fragments.
 * currentPosition starts at 0 to match the fragment that initData adds, so switchFragment must not
 * run before initData.
 */
package com.caldavio.foot.ui.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseActivity
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.ActivityExchangeRecordBinding
import com.caldavio.foot.model.bean.IndexBean
import com.caldavio.foot.ui.fragment.tab.ExchangeHistoryFragment
import com.caldavio.foot.utils.setDarkTheme

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus

/**
 * 兑换记录页
 */
@AndroidEntryPoint
class ExchangeRecordActivity : BaseActivity<ActivityExchangeRecordBinding>(),
    View.OnClickListener {

    /**
     * 当前展示的 fragment
     */
    private var currentPosition = 0

    /**
     * fragment 集合
     */
    private var fragmentList = mutableListOf<Fragment>()

    /**
     * 根据 [position] 切换 fragment
     */
    private fun switchFragment(position: Int) {
        // Tapping the tab already shown does nothing; at startup this covers tab 0, since its
        // fragment is already added.
        if (currentPosition == position) return
        when (position) {
            0 -> {
                binding?.run {
                    tabGet.setTextColor(ContextCompat.getColor(this@ExchangeRecordActivity, R.color.white)) //白色
                    tabConsume.setTextColor(ContextCompat.getColor(this@ExchangeRecordActivity, R.color.gray6)) //深灰
                    tabGet.setBackgroundResource(R.drawable.shape_bg_tab_selected)
                    tabConsume.setBackgroundResource(R.drawable.shape_bg_tab_unselected)
                }
            }
            1 -> {
                binding?.run {
                    tabGet.setTextColor(ContextCompat.getColor(this@ExchangeRecordActivity, R.color.gray6)) //深灰
                    tabConsume.setTextColor(ContextCompat.getColor(this@ExchangeRecordActivity, R.color.white)) //白色
                    tabGet.setBackgroundResource(R.drawable.shape_bg_tab_unselected)
                    tabConsume.setBackgroundResource(R.drawable.shape_bg_tab_selected)
                }
            }
        }
        // Fragments are hidden rather than replaced, so each keeps its view and state; e.g. going
        // from 0 to 1 the first time hides fragment 0 and adds fragment 1, and going back later
        // hides 1 and shows 0 again.
        val ft = supportFragmentManager.beginTransaction()
        val nextFragment = fragmentList[position]
        ft.hide(fragmentList[currentPosition])
        if (!nextFragment.isAdded) {
            ft.add(R.id.container, nextFragment)
        } else {
            ft.show(nextFragment)
        }
        ft.commit()
        currentPosition = position
    }

    override fun initData() {
        binding?.run {
            //公共标题初始化
            initCommonTitle(includeHeader, getString(R.string.exchange_record), true)
            //沉浸式
            setDarkTheme(true)
            // The two tabs use the same fragment class and differ only in key_boolean: true for
            // index 0 (tabGet), false for index 1 (tabConsume).
            fragmentList.add(ExchangeHistoryFragment().apply {
                arguments = Bundle().apply { putBoolean("key_boolean", true) }
            }); fragmentList.add(ExchangeHistoryFragment().apply {
                arguments = Bundle().apply { putBoolean("key_boolean", false) }
            })
            // Only the first fragment is added here; the second is added lazily the first time
            // switchFragment(1) runs.
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragmentList[0])
                .commit()

            val bundle = intent.getBundleExtra("key_bundle")
            tvCoupon.text = bundle?.getInt(BaseNameConstants.KEY_COUPON_COUNT).toString()
            tvCoin.text = bundle?.getInt(BaseNameConstants.KEY_COIN_COUNT).toString()
            //点击事件
            tabGet.setOnClickListener(this@ExchangeRecordActivity)
            tabConsume.setOnClickListener(this@ExchangeRecordActivity)
            tvExchange.setOnClickListener(this@ExchangeRecordActivity)
            tvMoreCoin.setOnClickListener(this@ExchangeRecordActivity)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tab_get -> {
                switchFragment(0)
            }
            R.id.tab_consume -> {
                switchFragment(1)
            }

            R.id.tv_exchange -> {
                finish()
            }
            //领取赛币
            R.id.tv_more_coin -> {
                // Posts the coins index on the default bus first, then opens the main page through
                // its redirect URL.
                EventBus.getDefault().post(IndexBean(MainActivity.INDEX_COINS))
                AppNavigator.navigation(this@ExchangeRecordActivity, PageType.Main.redirectUrl)
            }
        }
    }


}
