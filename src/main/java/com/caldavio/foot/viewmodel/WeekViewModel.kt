package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.WeekApplyBean
import com.caldavio.foot.model.bean.WeekTaskBean
import com.caldavio.foot.model.repository.WeekRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.WeekViewModel.kt
 * @Description: 新手七天挑战
 */
@HiltViewModel
class WeekViewModel @Inject constructor(private val weekRepository: WeekRepository) : ViewModel() {
    /**
     * 新手挑战首页
     */
    suspend fun getWeekQuestionHome(): BaseEntity<WeekTaskBean> = weekRepository.getWeekQuestionHome()

    /**
     * 报名或今日打卡
     */
    suspend fun getWeekQuestionApply(): BaseEntity<WeekApplyBean> = weekRepository.getWeekQuestionApply()
}
