package com.caldavio.foot.wxapi

/**
 * 微信登录结果, posted sticky on EventBus by WXEntryActivity for LoginActivity.
 */
data class WxLoginResp(val code: String?, val state: String?)
