package com.caldavio.foot.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.CoinCenterBean
import com.caldavio.foot.model.bean.FragmentBean
import com.caldavio.foot.model.bean.MineBean
import com.caldavio.foot.model.repository.MineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.MineViewModel.kt
 * @Description: 个人中心、赚金币任务、碎片
 */
@HiltViewModel
class MineViewModel @Inject constructor(private val mineRepository: MineRepository) : ViewModel() {
    /**
     * 赚金币页数据
     */
    suspend fun getCoinCenter(): BaseEntity<CoinCenterBean> = mineRepository.getCoinCenter()

    /**
     * 领取已完成任务的金币
     */
    suspend fun getGoldCoinByFinishTaskId(type: String, id: Int): BaseEntity<Boolean> =
        mineRepository.getGoldCoinByFinishTaskId(type, id)

    /**
     * 个人信息；每次读取都重新请求
     */
    val mineData: LiveData<MineBean?>?
        get() = liveData<MineBean?> { emit(mineRepository.getMine().data) }

    /**
     * 碎片数量
     */
    suspend fun getFragments(): BaseEntity<FragmentBean> = mineRepository.getFragments()

    /**
     * 碎片兑换奖励，返回所得奖励名称
     */
    suspend fun exchangeFragments(): BaseEntity<List<String>> = mineRepository.exchangeFragments()
}
