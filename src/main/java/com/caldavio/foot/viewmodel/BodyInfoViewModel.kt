package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.BodyInfoBean
import com.caldavio.foot.model.repository.BodyInfoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.BodyInfoViewModel.kt
 * @Description: 身体数据
 */
@HiltViewModel
class BodyInfoViewModel @Inject constructor(private val bodyInfoRepository: BodyInfoRepository) : ViewModel() {
    /**
     * 身高体重
     */
    suspend fun getBodyInfo(): BaseEntity<BodyInfoBean> = bodyInfoRepository.getBodyInfo()

    /**
     * 保存身高(cm)体重(kg)
     */
    suspend fun saveBodyInfo(height: Int, weight: Int): BaseEntity<Any> = bodyInfoRepository.saveBodyInfo(height, weight)
}
