package com.caldavio.foot.viewmodel

import androidx.lifecycle.ViewModel
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.repository.MobileBindRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @FileName:com.caldavio.foot.viewmodel.MobileBindViewModel.kt
 * @Description: 绑定手机
 */
@HiltViewModel
class MobileBindViewModel @Inject constructor(private val mobileBindRepository: MobileBindRepository) : ViewModel() {
    /**
     * 绑定手机号
     */
    suspend fun bindPhone(phone: String): BaseEntity<Any> = mobileBindRepository.bindPhone(phone)
}
