package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.OrderBean
import com.caldavio.foot.model.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.OrderViewModel.kt
 * @Description: 我的订单
 */
@HiltViewModel
class OrderViewModel @Inject constructor(private val orderRepository: OrderRepository) : ViewModel() {
    /**
     * 订单列表（分页）
     */
    suspend fun getOrders(pageNo: String, pageSize: String): BaseEntity<List<OrderBean>> =
        orderRepository.getOrders(pageNo, pageSize)
}
