/*
 * Sends the phone number to bind through apiCall; success or failure comes back in the BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import javax.inject.Inject

// 绑定手机
class MobileBindRepository @Inject constructor() {
    suspend fun bindPhone(phone: String): BaseEntity<Any> = apiCall { it.bindPhone(phone) }
}
