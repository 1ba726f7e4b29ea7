/*
 * Shows a full-screen list of daily walking challenges, one row per DayQuestionData, each with its
 * progress and a success or fail icon. show first wires the RecyclerView and the close button,
 * then hands the binding to the caller's block, where data is expected to be put into list and the
 * adapter refreshed.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogClockInTaskDetailBinding
import com.caldavio.foot.model.bean.DayQuestionData
import java.util.ArrayList

class ClockInTaskDetailDialog : BaseDialogFragment<DialogClockInTaskDetailBinding>() {
    var list: MutableList<DayQuestionData> = ArrayList()
    /**
     * Built on first access around whatever list instance the field holds at that moment;
     * assigning a new list to the field afterwards does not change the adapter's data, so changes
     * belong in the same list.
     */
    val adapter: BaseQuickAdapter<DayQuestionData, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<DayQuestionData, BaseViewHolder>(R.layout.item_clockin_taskdetail, list) {
            override fun convert(holder: BaseViewHolder, item: DayQuestionData) {
                // adapterPosition is zero-based, so the first row is labelled challenge 1 and the
                // second challenge 2.
                val position = holder.adapterPosition
                holder.setText(R.id.tv_item_start, "${getString(R.string.challenge)}${position + 1}")
                holder.setText(R.id.tv_item_middle, "走路${item.desc}")
                holder.setText(R.id.tv_item_end, "${getString(R.string.current_progress)}    ${item.complateValue}/${item.questionTarget}")
                // Status 1 shows the success icon; any other value, including 0, shows the fail
                // icon.
                if (item.status == 1) {
                    holder.setImageResource(R.id.iv_status, R.mipmap.ic_clockin_success)
                } else {
                    holder.setImageResource(R.id.iv_status, R.mipmap.ic_clockin_fail)
                }
            }
        }
    }

    private fun DialogClockInTaskDetailBinding?.initView() {
        this?.rvList?.let {
            it.adapter = adapter
        }
        this?.ivDissmis?.setOnClickListener { dismiss() }
    }

    fun show(
        transaction: FragmentManager?,
        block: (DialogClockInTaskDetailBinding) -> Unit) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        showDialog(
            transaction, false, false,
            ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight()
        ) {
            it.initView()
            block(it)
        }

    }
}
