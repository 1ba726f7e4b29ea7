/*
 * Logs in with a WeChat authorization code through WxRelatedRepository. A result counts as a login
 * only when it is marked successful and carries data. On success the session id, the whole account
 * as Gson JSON and a logged-in flag go to KvUtil, the session id also goes to InitManager, and the
 * calling activity finishes; otherwise the server's desc is shown as a toast.
 */
package com.caldavio.foot.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.caldavio.foot.InitManager
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.model.repository.WxRelatedRepository
import com.caldavio.foot.utils.CommonUtil
import com.caldavio.foot.utils.KvUtil
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @FileName:com.caldavio.foot.viewmodel.WxRelatedViewModel.kt
 * @Description: 微信登录
 */
@HiltViewModel
class WxRelatedViewModel @Inject constructor(private val wxRelatedRepository: WxRelatedRepository) : ViewModel() {
    /**
     * 用微信授权 code 登录；成功后保存 sessionid 与账号信息，并关闭登录页
     */
    suspend fun refreshLoginCoroutine(code: String, state: String, activity: Activity) {
        val result = wxRelatedRepository.login(code, state)
        val bean = result.data
        // A successful result with null data is not a login: it falls through to the toast, and
        // nothing is stored.
        if (result.isSuccess && bean != null) {
            KvUtil.encodeString(BaseNameConstants.SESSIONID, bean.sessionid)
            KvUtil.encodeString(BaseNameConstants.ACCOUNT_INFO, Gson().toJson(bean))
            KvUtil.encodeBoolean(BaseNameConstants.IS_LOGIN, true)
            // Keeps the in-memory session id equal to the SESSIONID just written to storage.
            InitManager.sessionId = bean.sessionid
            // finish and the toast touch the UI, so both switch to the main dispatcher whatever
            // dispatcher the caller runs on.
            withContext(Dispatchers.Main) { activity.finish() }
        } else {
            withContext(Dispatchers.Main) { CommonUtil.showAttentionToast(result.desc) }
        }
    }
}
