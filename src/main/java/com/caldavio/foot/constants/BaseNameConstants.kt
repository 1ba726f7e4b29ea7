/*
 * Collects the string keys used for SharedPreferences storage, fragment-result navigation and
 * intent extras, plus one paging default, in a singleton object. Code that writes a stored value
 * or extra and code that reads it must use the same constant, so the key strings match. The object
 * only names keys and stores no data itself.
 */
package com.caldavio.foot.constants

object BaseNameConstants {

    /**
     * Key under which an advertising configuration is kept as a JSON string.
     */
    const val AD_CONFIG_JSON:String = "ad_config_json"

    /**
     * SharedPreferences 标识
     */
    const val SESSIONID: String = "sessionid"
    const val ACCOUNT_NAME: String = "account_name"
    const val ACCOUNT_PASSWORD: String = "account_password"
    const val ACCOUNT_INFO: String = "account_info"
    const val IS_AGREE_USE_PRIVAT_POLICY: String = "is_agree_use_privat_policy"
    const val LANGUAGE: String = "language"
    const val LAT: String = "lat"
    const val LNG: String = "lng"
    const val GLOBLE_BEAN_JSON: String = "globle_bean_json"

    /**
     * startfragmentforresult  IntentKEY
     */
    val KEY_CLASS: String = "key_class"
    /**
     * Unlike KEY_CLASS and KEY_BUNDLE_FRAG, this is a const val, so it is a compile-time constant
     * usable in annotations and when branches, while its non-const siblings are read as ordinary
     * properties.
     */
    const val KEY_BUNDLE: String = "key_bundle"
    val KEY_BUNDLE_FRAG: String = "key_bundle_frag"

    const val KEY_STRING : String = "key_string"
    const val KEY_INT : String = "key_int"
    const val KEY_LONG : String = "key_long"
    const val KEY_BOOLEAN : String = "key_boolean"
    const val KEY_STRING_WEB_URL : String = "key_string_web_url"
    const val KEY_STRING_WEB_TITLE : String = "key_string_web_title"
    const val KEY_IS_FLOAT_PERMISSION_AGREE = "key_is_float_permission_agree"
    const val KEY_HAS_SCANNED = "key_has_scanned"
    const val IS_LOGIN: String = "is_login"

    /*
    Intent key
     */
    const val KEY_NET_SPEED_CLEAN = "key_net_speed_clean"
    const val KEY_ONEKEY_CLEAN = "key_onekey_clean"
    const val KEY_MOBLIE_LOW_TEM_CLEAN = "key_moblie_low_tem_clean"
    const val KEY_SAVE_BATTERY_CLEAN = "key_save_battery_clean"
    const val KEY_VIRUS_SCAN_CLEAN = "key_virus_scan_clean"
    const val KEY_MOBILE_SPEED_CLEAN = "key_mobile_speed_clean"
    const val KEY_OPEN_WALLET_SHOW_DURATION = "key_open_wallet_show_duration"
    const val KEY_OPEN_WALLET_TO_WITHDRAW = "key_open_wallet_to_withdraw"
    const val KEY_IS_CLOSE_LOCK_SCREEN = "key_is_close_lock_screen"
    const val KEY_DAY_STEP = "key_day_step"
    const val KEY_WEEK_JOIN = "key_week_join"
    const val KEY_LAST_SHOW_OUT_DIALOG_TIME_MILL = "key_last_show_out_dialog_time_mill"
    const val KEY_PREVIOUS_STEP_COUNT = "key_previous_step_count"
    const val KEY_END_STEP_COUNT = "key_end_step_count"
    const val KEY_END_TIME = "key_end_time"
    const val KEY_IMEI = "key_imei"  //设备唯一id
    const val KEY_OAID = "key_oaid"  //设备唯一id
    const val KEY_TODAY_DATE = "key_today_date"
    /**
     * The key string is shortened to key_ni_for_dc, so search for that value rather than the
     * constant's name when matching it elsewhere.
     */
    const val KEY_NEWITENT_FOR_DEEP_CLEAN = "key_ni_for_dc"
    val KEY_IS_NOTIFICATION_ON = "key_is_notification_on"
    const val KEY_FIRST_OPEN = "key_first_open"
    const val KEY_CHANNEL_NAME = "key_channel_name"
    /**
     * Unlike the lowercase keys around them, the three drink keys use uppercase strings, and
     * changing the case would change the key so it no longer matches values written with it.
     */
    const val KEY_DRINK_TIME = "KEY_DRINK_TIME"
    const val KEY_DRINK_TIMES = "KEY_DRINK_TIMES"
    const val KEY_DRINK_DATE = "KEY_DRINK_DATE"
    val KEY_AWARD_GOODS = "key_award_goods"
    val KEY_BMI = "key_bmi"
    val KEY_BODY_INFO = "key_body_info"
    val KEY_COIN_COUNT = "key_coin_count"
    val KEY_COUPON_COUNT = "key_coupon_count"
    val KEY_GOOD_ID = "key_good_id"
    val KEY_ADDRESS = "key_address"

    const val ACCOUNT_TYPE = "account_type"
    /**
     * 接口请求常量
     */
    const val DEFAULT_PAGE_SIZE = 10
}
