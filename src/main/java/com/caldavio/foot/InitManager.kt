package com.caldavio.foot

import com.caldavio.common.utils.logD
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.model.bean.GlobleBean
import com.caldavio.foot.model.repository.HomeRepository
import com.caldavio.foot.model.repository.MineRepository
import com.caldavio.foot.utils.GsonUtil
import com.caldavio.foot.utils.KvUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 全局数据: global config, session, today's steps; set up from App.onCreate.
 */
object InitManager {

    /**
     * 全局配置, kept as JSON under "globle_bean_json"
     */
    var globleBean: GlobleBean? = null

    /**
     * The saved config at once, then the backend's in the background
     */
    fun initGlobleBean() {
        globleBean = GsonUtil.gson.fromJson(KvUtil.decodeString(BaseNameConstants.GLOBLE_BEAN_JSON), GlobleBean::class.java)
        GlobalScope.launch(Dispatchers.IO) {
            val result = HomeRepository().getGlobleConfig()
            if (result.isSuccess) updateGlobleBean(result.data)
        }
    }

    fun updateGlobleBean(bean: GlobleBean?) {
        globleBean = bean
        KvUtil.encodeString(BaseNameConstants.GLOBLE_BEAN_JSON, GsonUtil.toJson(bean))
    }

    /**
     * 登录会话, sent as the "sessionid" header of every request; "" before login
     */
    var sessionId: String = ""

    fun initSessionId() {
        sessionId = KvUtil.decodeString(BaseNameConstants.SESSIONID)
    }

    private var todayStep = 0

    /**
     * 今日步数, as MainActivity last counted them
     */
    val step: Int
        get() = todayStep

    fun setStep(step: Int) {
        todayStep = step
    }

    /**
     * 上传今日步数 in the background
     */
    fun uploadStep() {
        GlobalScope.launch(Dispatchers.IO) {
            HomeRepository().upLoadStep()
        }
    }

    private var oaid = ""

    /**
     * 设备标识
     */
    fun setOaid(oaid: String) {
        this.oaid = oaid
    }

    /**
     * 全局异常: logs an uncaught exception, then hands it to the handler that was set before.
     */
    fun initExceptionHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            logD("uncaught in ${thread.name}: $throwable")
            previous?.uncaughtException(thread, throwable)
        }
    }

    /**
     * 通知服务器 an href task with [id] was opened
     */
    fun notifyServerWhenOpenHref(id: String) {
        GlobalScope.launch(Dispatchers.IO) {
            MineRepository().notifyHref(id)
        }
    }
}
