/*
 * Fetches the egg challenge overview, the daily task, past day-challenge records and one step
 * challenge's state, and joins a step challenge. Every method is a suspend call through apiCall
 * that returns a BaseEntity.
 */
package com.caldavio.foot.model.repository

import com.caldavio.foot.model.api.apiCall
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.DayChallengeBean
import com.caldavio.foot.model.bean.DayRecordBean
import com.caldavio.foot.model.bean.DayTaskBean
import com.caldavio.foot.model.bean.EggsTaskBean
import javax.inject.Inject

// 送鸡蛋：挑战概况与步数挑战赛
class EggsRepository @Inject constructor() {
    suspend fun getEggsTaskStatus(): BaseEntity<EggsTaskBean> = apiCall { it.getEggsTaskStatus() }

    suspend fun getDayTask(): BaseEntity<DayTaskBean> = apiCall { it.getDayTask() }

    suspend fun getDayChallengeRecord(): BaseEntity<List<DayRecordBean>> = apiCall { it.getDayChallengeRecord() }

    /**
     * easy selects which of the two step challenges is read; ChallengeDayFragment passes its own
     * easy flag both here and to joinDayChallenge.
     */
    suspend fun getDayChallenge(easy: Boolean): BaseEntity<DayChallengeBean> = apiCall { it.getDayChallenge(easy) }

    suspend fun joinDayChallenge(easy: Boolean): BaseEntity<Any> = apiCall { it.joinDayChallenge(easy) }
}
