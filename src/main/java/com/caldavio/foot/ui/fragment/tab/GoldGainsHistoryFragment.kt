package com.caldavio.foot.ui.fragment.tab

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentGoldGainsHistoryBinding
import com.caldavio.foot.model.bean.RecordBean
import com.caldavio.foot.utils.initRefresh
import com.caldavio.foot.viewmodel.RecordTabViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 金币获得记录; the fragment and exchange record tabs are this list with their own records.
 */
@AndroidEntryPoint
open class GoldGainsHistoryFragment : BaseFragment<FragmentGoldGainsHistoryBinding>() {
    val recordTabViewModel: RecordTabViewModel by viewModels()

    var pageNo = 1

    val list = mutableListOf<RecordBean>()

    val adapter by lazy {
        object : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_scr_record, list) {
            override fun convert(holder: BaseViewHolder, item: RecordBean) {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_time, TimeUtils.millis2String(item.createTime, "yyyy-MM-dd HH:mm"))
                holder.setText(R.id.tv_amount, amountText(item.amount))
            }
        }
    }

    override fun initData() {
        super.initData()
        binding.run {
            rvList.adapter = adapter
            srl.initRefresh { isRefresh, refreshLayout ->
                // A refresh goes back to page 1, a load-more moves on one page.
                if (isRefresh) {
                    pageNo = 1
                    refreshLayout.finishLoadMore()
                } else {
                    pageNo++
                    refreshLayout.finishRefresh()
                }
                fetchData()
            }
        }
        fetchData()
    }

    open suspend fun records(pageNo: Int) = recordTabViewModel.getGoldRecords(pageNo)

    open fun amountText(amount: Int) = if (amount > 0) "+$amount" else amount.toString()

    private fun fetchData() {
        lifecycleScope.launch {
            val page = pageNo
            val result = records(page)
            val data = result.data
            if (page == 1) binding.srl.finishRefresh() else binding.srl.finishLoadMore()
            // A failed later page is asked for again next time.
            if (!result.isSuccess || data == null) {
                if (page > 1 && pageNo == page) pageNo--
                return@launch
            }
            // Page 1 replaces the rows, later pages append; an empty later page only toasts.
            if (page == 1) list.clear() else if (data.isEmpty()) ToastUtils.showShort(getString(R.string.no_more_data))
            list.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }
}
