/*
 * Lists lottery records in a RecyclerView through a lazily built quick adapter. The records come
 * from a fixed list of four names that all share one time value, and a footer layout is added
 * below the rows.
 */
package com.caldavio.foot.ui.fragment

import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentLotteryRecordBinding
import com.caldavio.foot.model.bean.MyLotteryRecordBean

class LotteryRecordFragment : BaseFragment<FragmentLotteryRecordBinding>() {
    val list: MutableList<MyLotteryRecordBean> by lazy {
        // Each name becomes one record, so the repeated name yields two separate rows.
        arrayListOf("康师傅礼包", "长隆水果包", "陕西八安果农", "陕西八安果农")
            .mapTo(mutableListOf()) { MyLotteryRecordBean(it, "2021-1-01") }
    }

    override fun initData() {
        super.initData()
        binding?.run {
            initCommonTitle(includeHeader, getString(R.string.title_lottery_record), true)

            adapter.run {
                rvList.adapter = this
                // The footer is inflated without a parent view and shown after the record rows.
                addFooterView(
                    LayoutInflater.from(activity).inflate(R.layout.footer_lottery_record, null)
                )
            }
        }
    }


    val adapter: BaseQuickAdapter<MyLotteryRecordBean, BaseViewHolder> by lazy {
        // The adapter is backed by the same list instance, so the rows shown are the four records
        // built above.
        object : BaseQuickAdapter<MyLotteryRecordBean, BaseViewHolder>(
            R.layout.item_my_lottery_record,
            list
        ) {
            override fun convert(holder: BaseViewHolder, item: MyLotteryRecordBean) {
                holder.setText(R.id.tv_lottery_name, item.name)
                // Each row shows the item's name and its time after a validity label.
                holder.setText(R.id.tv_lottery_time, "有效期：${item.time}")
            }
        }
    }
}
