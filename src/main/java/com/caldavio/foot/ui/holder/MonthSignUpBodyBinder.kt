package com.caldavio.foot.ui.holder

import com.caldavio.foot.R
import com.caldavio.foot.model.bean.WeekQuestionData
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 月挑战报名页的一天：第几天，以及当天步数任务的目标
 */
class MonthSignUpBodyBinder : QuickItemBinder<WeekQuestionData>() {

    override fun getLayoutId(): Int = R.layout.item_month_signup_body

    override fun convert(holder: BaseViewHolder, data: WeekQuestionData) {
        val context = holder.itemView.context
        holder.setText(R.id.tv_day, String.format(context.getString(R.string.task_days_no), data.day))
        // 没有步数任务的一天不写目标
        val step = data.dayQuestionData.firstOrNull { it.questionType == "step" }
        holder.setText(
            R.id.tv_step,
            if (step == null) "" else String.format(context.getString(R.string.aim_step), step.questionTarget)
        )
    }
}
