/*
 * Forwards home-screen requests from the UI to the injected HomeRepository as suspend calls,
 * returning each BaseEntity unchanged; only exchangeCoin does more, uploading steps first and
 * exchanging coins only when that upload succeeds.
 */
package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.HomeBean
import com.caldavio.foot.model.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.HomeViewModel.kt
 * @Description: 首頁數據模型
 */
@HiltViewModel
class HomeViewModel @Inject constructor(private val homeRepository: HomeRepository): ViewModel() {

    /**
     * 獲取首頁列表
     */
    suspend fun getHomeData(time: String): BaseEntity<HomeBean> = homeRepository.getHomeData(time)

    /**
     * 首页三次三倍金币领取
     */
    suspend fun receivegoldreward(id: String): BaseEntity<Any> = homeRepository.receivegoldreward(id)

    /**
     * 提交特殊金币
     */
    suspend fun receiveVideogoldreward(): BaseEntity<Any> = homeRepository.receiveVideogoldreward()

    /**
     * 步数转换金币
     */
    suspend fun exchangeCoin(): BaseEntity<Int> {
        val upLoadResult: BaseEntity<Any> = homeRepository.upLoadStep()
        //假设上传成功
        return if ( upLoadResult.isSuccess) {
            homeRepository.exchangeCoin()
        } else {
            // A failed upload skips the exchange and returns its code and desc with null data, so
            // the caller gets the upload error as BaseEntity<Int>.
            BaseEntity(upLoadResult.code,upLoadResult.desc,null)
        }
    }
}
