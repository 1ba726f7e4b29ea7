/*
 * Submits the feedback text with the user's contact through apiCall and returns the server's
 * BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import javax.inject.Inject

// 用户反馈
class UserFeedbackRepository @Inject constructor() {
    suspend fun submitFeedback(content: String, contact: String): BaseEntity<Any> = apiCall { it.submitFeedback(content, contact) }
}
