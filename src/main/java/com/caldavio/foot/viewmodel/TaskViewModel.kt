package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.RocketDialogBean
import com.caldavio.foot.model.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.TaskViewModel.kt
 */
@HiltViewModel
class TaskViewModel @Inject constructor(private val taskRepository: TaskRepository) : ViewModel() {
    /**
     * 任务奖励
     */
    suspend fun taskGet(questionType: String): BaseEntity<RocketDialogBean> =
        taskRepository.taskGet(questionType)

    /**
     * 唤醒答题完成金币奖励
     */
    suspend fun wakeTaskComplete(questionType: String): BaseEntity<Int> =
        taskRepository.wakeTaskComplete(questionType)
}
