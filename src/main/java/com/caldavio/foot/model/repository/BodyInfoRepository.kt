/*
 * Wraps the two body-data server calls in apiCall, so callers get a BaseEntity holding either the
 * stored height and weight or the result of saving them.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.BodyInfoBean
import javax.inject.Inject

// 身体数据
class BodyInfoRepository @Inject constructor() {
    suspend fun getBodyInfo(): BaseEntity<BodyInfoBean> = apiCall { it.getBodyInfo() }

    suspend fun saveBodyInfo(height: Int, weight: Int): BaseEntity<Any> = apiCall { it.saveBodyInfo(height, weight) }
}
