package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.MonthTaskBean
import com.caldavio.foot.model.bean.WalkGoodsData
import com.caldavio.foot.model.repository.MonthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.MonthViewModel.kt
 * @Description: 瓜分百万鸡蛋（30天挑战）
 */
@HiltViewModel
class MonthViewModel @Inject constructor(private val monthRepository: MonthRepository) : ViewModel() {
    /**
     * 月度挑战首页
     */
    suspend fun getMonthQuestionHome(): BaseEntity<MonthTaskBean> = monthRepository.getMonthQuestionHome()

    /**
     * 今日挑战完成后打卡（状态 3）；报名本身在报名商品的订单支付后生效
     */
    suspend fun signUpForMonth(): BaseEntity<Any> = monthRepository.signUpForMonth()

    /**
     * 30天完成后领取奖励
     */
    suspend fun signUpForMonthGetReward(): BaseEntity<Any> = monthRepository.signUpForMonthGetReward()

    /**
     * 报名商品
     */
    suspend fun getGoodsData(): BaseEntity<WalkGoodsData> = monthRepository.getGoodsData()

    /**
     * 放弃挑战
     */
    suspend fun giveUpMonth(): BaseEntity<Any> = monthRepository.giveUpMonth()

    /**
     * 挑战失败后重新开始（回到报名中）
     */
    suspend fun restartMonth(): BaseEntity<Any> = monthRepository.restartMonth()
}
