/*
 * Pages through gold, fragment and exchange records, each call asking apiCall for page pageNo with
 * a fixed page size.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.RecordBean
import javax.inject.Inject

// 金币、碎片、兑换记录，每页 20 条
class RecordTabRepository @Inject constructor() {
    suspend fun getGoldRecords(pageNo: Int): BaseEntity<List<RecordBean>> = apiCall { it.getGoldRecords(pageNo, PAGE_SIZE) }

    suspend fun getFragRecords(pageNo: Int): BaseEntity<List<RecordBean>> = apiCall { it.getFragRecords(pageNo, PAGE_SIZE) }

    /**
     * isGain is passed through unchanged to choose which exchange records are listed.
     */
    suspend fun getExchangeRecords(isGain: Boolean, pageNo: Int): BaseEntity<List<RecordBean>> =
        apiCall { it.getExchangeRecords(isGain, pageNo, PAGE_SIZE) }

    companion object {
        /**
         * Changing this value changes the page size of all three record lists.
         */
        const val PAGE_SIZE = 20
    }
}
