package com.caldavio.foot.model.bean

/**
 * Only newsUrl has a default; every other field must be supplied when constructing directly.
 */
data class GlobleBean(
    var downloadUrl: String,//应用下载页面
    var bindWxStatus: Int,//绑定微信开关：0关闭绑定 , 1开启
    var bindMobilephoneStatus: Int,//绑定手机开关：0关闭绑定 , 1开启
    var outsideFloatingWindow: Int,//开启外部悬浮：0关闭 , 1开启
    var advFlag: Int,
    var closeButtons: String,//关闭按钮位置：1左上，2右上，3左下，4右下
    var newsUrl:String="",
    var insideDialogIntevalSecond: Long,//应用内随机弹出倒计时：时间间隔-秒)
    var hotOpenAppIntevalSecond: Long,//热启动开屏倒计时：时间间隔（秒）
    var outsideDialogIntevalSecond: Long//退出app弹出窗口倒计时：时间间隔（秒）
)
