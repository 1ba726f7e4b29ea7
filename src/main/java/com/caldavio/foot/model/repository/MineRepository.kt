/*
 * Groups the personal-centre calls: coin-centre tasks, claiming a task's coins, the user summary,
 * the fragment balance, fragment exchange and reporting an opened link task. All go through
 * apiCall and return a BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.CoinCenterBean
import com.caldavio.foot.model.bean.FragmentBean
import com.caldavio.foot.model.bean.MineBean
import javax.inject.Inject

// 个人中心、赚金币任务、碎片
class MineRepository @Inject constructor() {
    suspend fun getCoinCenter(): BaseEntity<CoinCenterBean> = apiCall { it.getCoinCenter() }

    /**
     * Claims the coins of the task identified by both type and id; the Boolean data is the
     * server's answer.
     */
    suspend fun getGoldCoinByFinishTaskId(type: String, id: Int): BaseEntity<Boolean> =
        apiCall { it.getGoldCoinByFinishTaskId(type, id) }

    suspend fun getMine(): BaseEntity<MineBean> = apiCall { it.getMine() }

    suspend fun getFragments(): BaseEntity<FragmentBean> = apiCall { it.getFragments() }

    suspend fun exchangeFragments(): BaseEntity<List<String>> = apiCall { it.exchangeFragments() }

    // 通知后台已打开 href 任务页
    suspend fun notifyHref(id: String): BaseEntity<Any> = apiCall { it.notifyHref(id) }
}
