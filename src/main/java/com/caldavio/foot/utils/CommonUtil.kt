package com.caldavio.foot.utils

import com.blankj.utilcode.util.ToastUtils

object CommonUtil {
    /**
     * 提示 toast
     */
    fun showAttentionToast(msg: String) {
        ToastUtils.showShort(msg)
    }
}
