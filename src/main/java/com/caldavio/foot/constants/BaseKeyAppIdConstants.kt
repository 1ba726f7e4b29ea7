/*
 * Singleton object holding the app's fixed identifier, version name, numeric version code and
 * platform app id.
 */
package com.caldavio.foot.constants

object BaseKeyAppIdConstants {

    /**
     *  APP_ID
     */
    val XYSL_ID = "1001"


    /**
     * APP版本号
     */
    val XYSL_APP_VERSION = "1.00"
    val XYSL_APP_VERSION_CODE = 1

    /**
     * 微信 app_id
     */
    val WX_APP_ID = "YOUR_WX_APP_ID"

}
