/*
 * Loads one page of the user's orders; the page number and size are passed as strings straight to
 * the API through apiCall.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.OrderBean
import javax.inject.Inject

// 我的订单
class OrderRepository @Inject constructor() {
    suspend fun getOrders(pageNo: String, pageSize: String): BaseEntity<List<OrderBean>> = apiCall { it.getOrders(pageNo, pageSize) }
}
