/*
 * Holds the home page's server calls: global config, home data for a time string, coin claims by
 * id or after a video, step upload and the step-to-coin exchange. Each is a suspend call through
 * apiCall; upLoadStep reads InitManager.step at the moment it is called.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.InitManager
import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.GlobleBean
import com.caldavio.foot.model.bean.HomeBean
import javax.inject.Inject

// 首页：数据、金币领取、步数上传与兑换
class HomeRepository @Inject constructor() {
    // 全局配置
    suspend fun getGlobleConfig(): BaseEntity<GlobleBean> = apiCall { it.getGlobleConfig() }

    suspend fun getHomeData(time: String): BaseEntity<HomeBean> = apiCall { it.getHomeData(time) }

    suspend fun receivegoldreward(id: String): BaseEntity<Any> = apiCall { it.receivegoldreward(id) }

    suspend fun receiveVideogoldreward(): BaseEntity<Any> = apiCall { it.receiveVideogoldreward() }

    // 上传今日步数（InitManager.step）
    suspend fun upLoadStep(): BaseEntity<Any> = apiCall { it.upLoadStep(InitManager.step) }

    // 未兑换的步数换成金币，返回所得金币
    suspend fun exchangeCoin(): BaseEntity<Int> = apiCall { it.exchangeCoin() }
}
