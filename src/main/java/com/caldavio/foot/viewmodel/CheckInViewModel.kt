package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.CheckInBean
import com.caldavio.foot.model.repository.CheckInRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.CheckInViewModel.kt
 * @Description: 每日签到
 */
@HiltViewModel
class CheckInViewModel @Inject constructor(private val checkInRepository: CheckInRepository) : ViewModel() {
    /**
     * 签到状态
     */
    suspend fun getCheckIn(): BaseEntity<CheckInBean> = checkInRepository.getCheckIn()

    /**
     * 签到，返回所得金币
     */
    suspend fun checkIn(): BaseEntity<Int> = checkInRepository.checkIn()
}
