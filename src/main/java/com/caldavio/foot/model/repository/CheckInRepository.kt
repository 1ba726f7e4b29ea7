/*
 * Loads the check-in state and performs today's check-in, both as suspend calls through apiCall
 * that return the server's BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.CheckInBean
import javax.inject.Inject

// 每日签到
class CheckInRepository @Inject constructor() {
    suspend fun getCheckIn(): BaseEntity<CheckInBean> = apiCall { it.getCheckIn() }

    // 返回本次签到所得金币
    suspend fun checkIn(): BaseEntity<Int> = apiCall { it.checkIn() }
}
