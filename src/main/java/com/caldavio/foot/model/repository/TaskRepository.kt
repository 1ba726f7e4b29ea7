/*
 * Claims task rewards by questionType. taskGet returns the reward as a RocketDialogBean with
 * goldCount, and wakeTaskComplete returns an Int from the server.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.RocketDialogBean
import javax.inject.Inject

// 喝水、早起任务奖励
class TaskRepository @Inject constructor() {
    suspend fun taskGet(questionType: String): BaseEntity<RocketDialogBean> = apiCall { it.taskGet(questionType) }

    suspend fun wakeTaskComplete(questionType: String): BaseEntity<Int> = apiCall { it.wakeTaskComplete(questionType) }
}
