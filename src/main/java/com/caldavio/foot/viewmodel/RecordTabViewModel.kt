package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.RecordBean
import com.caldavio.foot.model.repository.RecordTabRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.RecordTabViewModel.kt
 * @Description: 金币、碎片、兑换记录
 */
@HiltViewModel
class RecordTabViewModel @Inject constructor(private val recordTabRepository: RecordTabRepository) : ViewModel() {
    /**
     * 金币记录
     */
    suspend fun getGoldRecords(pageNo: Int): BaseEntity<List<RecordBean>> = recordTabRepository.getGoldRecords(pageNo)

    /**
     * 碎片记录
     */
    suspend fun getFragRecords(pageNo: Int): BaseEntity<List<RecordBean>> = recordTabRepository.getFragRecords(pageNo)

    /**
     * 兑换记录（isGain: 获得，否则消耗）
     */
    suspend fun getExchangeRecords(isGain: Boolean, pageNo: Int): BaseEntity<List<RecordBean>> =
        recordTabRepository.getExchangeRecords(isGain, pageNo)
}
