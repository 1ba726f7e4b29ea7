/*
 * Passes shop list, goods detail and purchase requests straight through to the injected
 * ShopRepository as suspend calls, returning each BaseEntity unchanged, and separately holds one
 * delivery address in LiveData that addAddress replaces and address exposes.
 */
package com.caldavio.foot.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.PaySuccessBean
import com.caldavio.foot.model.bean.ShopBean
import com.caldavio.foot.model.bean.WalkGoodsData
import com.caldavio.foot.model.repository.ShopRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.ShopViewModel.kt
 */
@HiltViewModel
class ShopViewModel @Inject constructor(private val shopRepository: ShopRepository): ViewModel() {
    /**
     * 获取商城列表
     */
    suspend fun getShopGoods(pageNo: String, pageSize: String): BaseEntity<ShopBean> = shopRepository.getGoods(pageNo, pageSize)
    /**
     * 获取商品详情
     */
    suspend fun getShopDetail(goodId: String): BaseEntity<WalkGoodsData> = shopRepository.getGoodDetail(goodId)
    /**
     * 确认购买
     */
    suspend fun buyGoods(goodId: String, userAddressDetail: AddressBean): BaseEntity<PaySuccessBean> =
        shopRepository.buyGoods(goodId, userAddressDetail)
    /**
     * 收货地址
     */
    private val addressBean : MutableLiveData<AddressBean> = MutableLiveData()
    /**
     * The getter hands out the backing MutableLiveData itself, so observers and writers share one
     * instance.
     */
    val address: MutableLiveData<AddressBean>
        get() = addressBean
    /**
     * Assigning value must happen on the main thread, so call this from UI code.
     */
    fun addAddress(address: AddressBean) {
        addressBean.value = address
    }
}
