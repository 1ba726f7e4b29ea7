package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.LoginBean
import javax.inject.Inject

// 微信登录
class WxRelatedRepository @Inject constructor() {
    // 用微信授权 code 登录，返回新的 sessionid
    suspend fun login(code: String, state: String): BaseEntity<LoginBean> = apiCall { it.login(code, state) }
}
