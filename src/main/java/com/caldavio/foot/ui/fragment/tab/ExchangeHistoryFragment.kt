package com.caldavio.foot.ui.fragment.tab

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.databinding.FragmentExchangeHistoryBinding
import com.caldavio.foot.model.bean.RecordBean
import com.caldavio.foot.utils.initRefresh
import com.caldavio.foot.viewmodel.RecordTabViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * 兑换记录: "key_boolean" true 获得, false 消耗
 */
@AndroidEntryPoint
class ExchangeHistoryFragment : BaseFragment<FragmentExchangeHistoryBinding>() {
    val recordTabViewModel: RecordTabViewModel by viewModels()

    private val isGain by lazy { arguments?.getBoolean(BaseNameConstants.KEY_BOOLEAN) ?: true }

    var pageNo = 1

    val list = mutableListOf<RecordBean>()

    val adapter by lazy {
        object : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_scr_record, list) {
            override fun convert(holder: BaseViewHolder, item: RecordBean) {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_time, TimeUtils.millis2String(item.createTime, "yyyy-MM-dd HH:mm"))
                holder.setText(R.id.tv_amount, (if (isGain) "+" else "-") + abs(item.amount))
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

    private fun fetchData() {
        lifecycleScope.launch {
            val result = recordTabViewModel.getExchangeRecords(isGain, pageNo)
            val data = result.data
            if (pageNo == 1) binding.srl.finishRefresh() else binding.srl.finishLoadMore()
            if (!result.isSuccess || data == null) return@launch
            // Page 1 replaces the rows, later pages append; an empty later page only toasts.
            if (pageNo == 1) list.clear() else if (data.isEmpty()) ToastUtils.showShort(getString(R.string.no_more_data))
            list.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }
}
