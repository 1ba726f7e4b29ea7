/*
 * Wraps the 30-day challenge's server calls: its home data, sign-up and sign-up reward, one goods
 * item, giving up and restarting. Each is a suspend function that runs through apiCall and returns
 * the server's BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.MonthTaskBean
import com.caldavio.foot.model.bean.WalkGoodsData
import javax.inject.Inject

// 瓜分百万鸡蛋（30天挑战）
class MonthRepository @Inject constructor() {
    suspend fun getMonthQuestionHome(): BaseEntity<MonthTaskBean> = apiCall { it.getMonthQuestionHome() }

    suspend fun signUpForMonth(): BaseEntity<Any> = apiCall { it.signUpForMonth() }

    suspend fun signUpForMonthGetReward(): BaseEntity<Any> = apiCall { it.signUpForMonthGetReward() }

    suspend fun getGoodsData(): BaseEntity<WalkGoodsData> = apiCall { it.getGoodsData() }

    suspend fun giveUpMonth(): BaseEntity<Any> = apiCall { it.giveUpMonth() }

    suspend fun restartMonth(): BaseEntity<Any> = apiCall { it.restartMonth() }
}
