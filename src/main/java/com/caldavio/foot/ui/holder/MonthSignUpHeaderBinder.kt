package com.caldavio.foot.ui.holder

import com.caldavio.foot.R
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 月挑战报名页的分段标题，如“1-10天”
 */
class MonthSignUpHeaderBinder : QuickItemBinder<String>() {

    override fun getLayoutId(): Int = R.layout.item_month_signup_header

    override fun convert(holder: BaseViewHolder, data: String) {
        holder.setText(R.id.tv_title, data)
    }
}
