package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.repository.UserFeedbackRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.UserFeedbackViewModel.kt
 * @Description: 用户反馈
 */
@HiltViewModel
class UserFeedbackViewModel @Inject constructor(private val userFeedbackRepository: UserFeedbackRepository) : ViewModel() {
    /**
     * 提交反馈
     */
    suspend fun submitFeedback(content: String, contact: String): BaseEntity<Any> =
        userFeedbackRepository.submitFeedback(content, contact)
}
