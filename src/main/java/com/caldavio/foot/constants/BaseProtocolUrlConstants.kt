package com.caldavio.foot.constants

import com.caldavio.foot.R
import com.caldavio.foot.utils.ResUtil

/**
 * 服务器地址与协议页面. Read on each use, so the string resource is only needed once the app runs.
 */
object BaseProtocolUrlConstants {

    /**
     * 服务器地址 (res/values/config.xml), ending with "/"
     */
    val BASE_URL: String
        get() = ResUtil.getString(R.string.server_url)

    /**
     * 攻略 (首页规则)
     */
    val STRATEGY: String
        get() = BASE_URL + "page/strategy.html"

    /**
     * 30日瓜分百万鸡蛋活动说明
     */
    val THIRTY_ACT_DESC: String
        get() = BASE_URL + "page/thirty_act_desc.html"

    /**
     * 新手七天挑战活动说明
     */
    val NEW_ACT_DESC: String
        get() = BASE_URL + "page/new_act_desc.html"

    /**
     * 客服
     */
    val CUSTOMER: String
        get() = BASE_URL + "page/customer.html"
}
