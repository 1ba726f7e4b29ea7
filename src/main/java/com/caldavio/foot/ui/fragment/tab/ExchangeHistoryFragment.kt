/*
 * Exchange record tab. It reuses GoldGainsHistoryFragment's list but loads exchange records, and
 * prints amounts signed by the tab's direction.
 */
package com.caldavio.foot.ui.fragment.tab

import com.caldavio.foot.constants.BaseNameConstants
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

/**
 * 兑换记录: "key_boolean" true 获得, false 消耗
 */
@AndroidEntryPoint
class ExchangeHistoryFragment : GoldGainsHistoryFragment() {
    private val isGain by lazy { arguments?.getBoolean(BaseNameConstants.KEY_BOOLEAN) ?: true }

    override suspend fun records(pageNo: Int) = recordTabViewModel.getExchangeRecords(isGain, pageNo)

    /**
     * The sign comes from the tab, not the value: an amount of -5 on a gain tab shows +5.
     */
    override fun amountText(amount: Int) = (if (isGain) "+" else "-") + abs(amount)
}
