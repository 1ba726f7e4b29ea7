package com.caldavio.foot.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.DayChallengeBean
import com.caldavio.foot.model.bean.DayRecordBean
import com.caldavio.foot.model.bean.DayTaskBean
import com.caldavio.foot.model.bean.EggsTaskBean
import com.caldavio.foot.model.repository.EggsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.EggsViewModel.kt
 * @Description: 送鸡蛋：挑战概况与步数挑战赛
 */
@HiltViewModel
class EggsViewModel @Inject constructor(private val eggsRepository: EggsRepository) : ViewModel() {
    /**
     * 周、月挑战与步数挑战概况
     */
    suspend fun getEggsTaskStatus(): BaseEntity<EggsTaskBean> = eggsRepository.getEggsTaskStatus()

    /**
     * 步数挑战难度；每次读取都重新请求
     */
    val dayTaskData: LiveData<DayTaskBean?>?
        get() = liveData<DayTaskBean?> { emit(eggsRepository.getDayTask().data) }

    /**
     * 步数挑战参赛记录
     */
    suspend fun getDayChallengeRecord(): BaseEntity<List<DayRecordBean>> = eggsRepository.getDayChallengeRecord()

    /**
     * 今日步数挑战（easy: 简单难度）
     */
    suspend fun getDayChallenge(easy: Boolean): BaseEntity<DayChallengeBean> = eggsRepository.getDayChallenge(easy)

    /**
     * 参加今日步数挑战
     */
    suspend fun joinDayChallenge(easy: Boolean): BaseEntity<Any> = eggsRepository.joinDayChallenge(easy)
}
