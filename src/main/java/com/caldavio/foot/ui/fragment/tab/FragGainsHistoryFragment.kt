/*
 * Fragment record tab that reuses GoldGainsHistoryFragment's list, loading each page from
 * getFragRecords.
 */
package com.caldavio.foot.ui.fragment.tab

import dagger.hilt.android.AndroidEntryPoint

/**
 * 碎片获得记录
 */
@AndroidEntryPoint
class FragGainsHistoryFragment : GoldGainsHistoryFragment() {
    override suspend fun records(pageNo: Int) = recordTabViewModel.getFragRecords(pageNo)
}
