/*
 * Declares the backend's endpoints for Retrofit, which ApiClient builds against BASE_URL; apiCall
 * wraps each call so that a thrown failure comes back as a code -1 entity. Every method is a
 * suspend POST returning BaseEntity, whose data is typed per endpoint and is null when the backend
 * sends none. Methods with @Field parameters carry @FormUrlEncoded, as Retrofit requires. Methods
 * without parameters omit it and send an empty body.
 */
package com.caldavio.foot.model.api

import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.BodyInfoBean
import com.caldavio.foot.model.bean.CheckInBean
import com.caldavio.foot.model.bean.CoinCenterBean
import com.caldavio.foot.model.bean.DayChallengeBean
import com.caldavio.foot.model.bean.DayRecordBean
import com.caldavio.foot.model.bean.DayTaskBean
import com.caldavio.foot.model.bean.EggsTaskBean
import com.caldavio.foot.model.bean.FragmentBean
import com.caldavio.foot.model.bean.GlobleBean
import com.caldavio.foot.model.bean.HomeBean
import com.caldavio.foot.model.bean.LoginBean
import com.caldavio.foot.model.bean.MineBean
import com.caldavio.foot.model.bean.MonthTaskBean
import com.caldavio.foot.model.bean.OrderBean
import com.caldavio.foot.model.bean.PaySuccessBean
import com.caldavio.foot.model.bean.RecordBean
import com.caldavio.foot.model.bean.RocketDialogBean
import com.caldavio.foot.model.bean.ShopBean
import com.caldavio.foot.model.bean.WalkGoodsData
import com.caldavio.foot.model.bean.WeekApplyBean
import com.caldavio.foot.model.bean.WeekTaskBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 后台接口：全部为 POST，参数以表单提交，返回 JSON 的 BaseEntity。
 */
interface ApiService {
    // ==================== 全局配置 ====================
    @POST("app/config")
    suspend fun getGlobleConfig(): BaseEntity<GlobleBean>

    // ==================== 首页 ====================
    @FormUrlEncoded
    @POST("home/index")
    suspend fun getHomeData(@Field("time") time: String): BaseEntity<HomeBean>

    /**
     * For BaseEntity<Any> answers such as this one, only code and desc carry meaning.
     */
    @FormUrlEncoded
    @POST("home/receiveGold")
    suspend fun receivegoldreward(@Field("id") id: String): BaseEntity<Any>

    @POST("home/receiveVideoGold")
    suspend fun receiveVideogoldreward(): BaseEntity<Any>

    /**
     * Retrofit sends the Int as its decimal text, for example step=8000.
     */
    @FormUrlEncoded
    @POST("step/upload")
    suspend fun upLoadStep(@Field("step") step: Int): BaseEntity<Any>

    @POST("step/exchange")
    suspend fun exchangeCoin(): BaseEntity<Int>

    // ==================== 商城与订单 ====================
    @FormUrlEncoded
    @POST("shop/goods")
    suspend fun getGoods(@Field("pageNo") pageNo: String, @Field("pageSize") pageSize: String): BaseEntity<ShopBean>

    @FormUrlEncoded
    @POST("shop/detail")
    suspend fun getGoodDetail(@Field("goodId") goodId: String): BaseEntity<WalkGoodsData>

    /**
     * The three contact fields match AddressBean's name, phone and address.
     */
    @FormUrlEncoded
    @POST("shop/buy")
    suspend fun buyGoods(
        @Field("goodId") goodId: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("address") address: String
    ): BaseEntity<PaySuccessBean>

    /**
     * Paging is sent as String here, while the record endpoints use Int; both reach the form as
     * the same text, for example pageNo=1&pageSize=20.
     */
    @FormUrlEncoded
    @POST("order/list")
    suspend fun getOrders(@Field("pageNo") pageNo: String, @Field("pageSize") pageSize: String): BaseEntity<List<OrderBean>>

    // ==================== 任务 ====================
    @FormUrlEncoded
    @POST("task/get")
    suspend fun taskGet(@Field("questionType") questionType: String): BaseEntity<RocketDialogBean>

    @FormUrlEncoded
    @POST("task/wake")
    suspend fun wakeTaskComplete(@Field("questionType") questionType: String): BaseEntity<Int>

    @POST("mine/coinCenter")
    suspend fun getCoinCenter(): BaseEntity<CoinCenterBean>

    /**
     * Mixes a String type with an Int id; the Boolean data comes alongside the envelope's own
     * success code.
     */
    @FormUrlEncoded
    @POST("mine/taskReward")
    suspend fun getGoldCoinByFinishTaskId(@Field("type") type: String, @Field("id") id: Int): BaseEntity<Boolean>

    /**
     * InitManager.notifyServerWhenOpenHref calls this through MineRepository on an IO coroutine
     * and does not look at the answer.
     */
    @FormUrlEncoded
    @POST("mine/notifyHref")
    suspend fun notifyHref(@Field("id") id: String): BaseEntity<Any>

    // ==================== 个人中心 ====================
    @POST("mine/info")
    suspend fun getMine(): BaseEntity<MineBean>

    @POST("mine/fragments")
    suspend fun getFragments(): BaseEntity<FragmentBean>

    @POST("mine/exchangeFragments")
    suspend fun exchangeFragments(): BaseEntity<List<String>>

    /**
     * checkIn answers with an Int in data, while this call's CheckInBean gives days, checkedToday
     * and the seven-day rewards.
     */
    @POST("checkin/info")
    suspend fun getCheckIn(): BaseEntity<CheckInBean>

    @POST("checkin/do")
    suspend fun checkIn(): BaseEntity<Int>

    @POST("body/info")
    suspend fun getBodyInfo(): BaseEntity<BodyInfoBean>

    @FormUrlEncoded
    @POST("body/save")
    suspend fun saveBodyInfo(@Field("height") height: Int, @Field("weight") weight: Int): BaseEntity<Any>

    @FormUrlEncoded
    @POST("phone/bind")
    suspend fun bindPhone(@Field("phone") phone: String): BaseEntity<Any>

    @FormUrlEncoded
    @POST("feedback/submit")
    suspend fun submitFeedback(@Field("content") content: String, @Field("contact") contact: String): BaseEntity<Any>

    /**
     * LoginBean carries a sessionid. ApiClient's interceptor sends InitManager.sessionId as the
     * sessionid header of every request, so that value must be set for later calls to carry the
     * session.
     */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("code") code: String, @Field("state") state: String): BaseEntity<LoginBean>

    // ==================== 记录（每页 20 条） ====================
    @FormUrlEncoded
    @POST("record/gold")
    suspend fun getGoldRecords(@Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int): BaseEntity<List<RecordBean>>

    @FormUrlEncoded
    @POST("record/frag")
    suspend fun getFragRecords(@Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int): BaseEntity<List<RecordBean>>

    /**
     * isGain is converted with toString, so the form carries isGain=true or isGain=false.
     */
    @FormUrlEncoded
    @POST("record/exchange")
    suspend fun getExchangeRecords(
        @Field("isGain") isGain: Boolean,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): BaseEntity<List<RecordBean>>

    // ==================== 挑战 ====================
    @POST("eggs/status")
    suspend fun getEggsTaskStatus(): BaseEntity<EggsTaskBean>

    @POST("day/levels")
    suspend fun getDayTask(): BaseEntity<DayTaskBean>

    @POST("day/records")
    suspend fun getDayChallengeRecord(): BaseEntity<List<DayRecordBean>>

    /**
     * easy is sent the same way, as "true" or "false"; DayTaskBean describes both levels as
     * easyData and hardData.
     */
    @FormUrlEncoded
    @POST("day/challenge")
    suspend fun getDayChallenge(@Field("easy") easy: Boolean): BaseEntity<DayChallengeBean>

    @FormUrlEncoded
    @POST("day/join")
    suspend fun joinDayChallenge(@Field("easy") easy: Boolean): BaseEntity<Any>

    @POST("week/home")
    suspend fun getWeekQuestionHome(): BaseEntity<WeekTaskBean>

    @POST("week/apply")
    suspend fun getWeekQuestionApply(): BaseEntity<WeekApplyBean>

    /**
     * The questionStatus in MonthTaskBean runs from 0 to 7, from signing up to failed.
     */
    @POST("month/home")
    suspend fun getMonthQuestionHome(): BaseEntity<MonthTaskBean>

    @POST("month/clockIn")
    suspend fun signUpForMonth(): BaseEntity<Any>

    @POST("month/reward")
    suspend fun signUpForMonthGetReward(): BaseEntity<Any>

    @POST("month/goods")
    suspend fun getGoodsData(): BaseEntity<WalkGoodsData>

    @POST("month/giveUp")
    suspend fun giveUpMonth(): BaseEntity<Any>

    @POST("month/restart")
    suspend fun restartMonth(): BaseEntity<Any>
}
