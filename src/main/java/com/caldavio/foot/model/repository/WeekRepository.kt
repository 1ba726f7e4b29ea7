/*
 * Loads the seven-day challenge state and sends the single apply call, which the server treats as
 * either sign-up or daily check-in. In the WeekApplyBean it returns, questionComplete 1 marks all
 * seven days done.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.WeekApplyBean
import com.caldavio.foot.model.bean.WeekTaskBean
import javax.inject.Inject

// 新手七天挑战
class WeekRepository @Inject constructor() {
    suspend fun getWeekQuestionHome(): BaseEntity<WeekTaskBean> = apiCall { it.getWeekQuestionHome() }

    // 未参与时报名，今日达标时打卡
    suspend fun getWeekQuestionApply(): BaseEntity<WeekApplyBean> = apiCall { it.getWeekQuestionApply() }
}
