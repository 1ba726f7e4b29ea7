/*
 * Lists goods a page at a time together with the user's gold and coupon balances, loads one item's
 * detail and places an order. buyGoods splits the AddressBean into its name, phone and address
 * fields for the API call.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.PaySuccessBean
import com.caldavio.foot.model.bean.ShopBean
import com.caldavio.foot.model.bean.WalkGoodsData
import javax.inject.Inject

// 商城：列表、详情、下单
class ShopRepository @Inject constructor() {
    suspend fun getGoods(pageNo: String, pageSize: String): BaseEntity<ShopBean> = apiCall { it.getGoods(pageNo, pageSize) }

    suspend fun getGoodDetail(goodId: String): BaseEntity<WalkGoodsData> = apiCall { it.getGoodDetail(goodId) }

    // 金币/优惠券商品立即扣除；需付现金的订单返回 paymentUrl
    suspend fun buyGoods(goodId: String, address: AddressBean): BaseEntity<PaySuccessBean> =
        apiCall { it.buyGoods(goodId, address.name, address.phone, address.address) }
}
