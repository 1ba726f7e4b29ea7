/*
 * Lists day-challenge match records loaded from EggsViewModel, once the fragment resumes and again
 * on every pull-to-refresh. Both paths run fetchData. It stops the refresh animation and, only
 * when a result succeeds with non-null data, refills the shared list that the adapter renders,
 * then redraws all rows.
 */
package com.caldavio.foot.ui.fragment

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentChallengeDayMatchRecordBinding
import com.caldavio.foot.model.bean.DayRecordBean
import com.caldavio.foot.viewmodel.EggsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeDayMatchRecordFragment : BaseFragment<FragmentChallengeDayMatchRecordBinding>(),
    OnRefreshListener {

    val eggsViewModel by viewModels<EggsViewModel>()

    /**
     * This same instance is given to the adapter; fetchData clears and refills it in place instead
     * of assigning a new list.
     */
    val list: MutableList<DayRecordBean> by lazy {
        mutableListOf()
    }
    val adapter: BaseQuickAdapter<DayRecordBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<DayRecordBean, BaseViewHolder>(
            R.layout.view_match_record_item, list
        ) {
            override fun convert(holder: BaseViewHolder, item: DayRecordBean) {
                val itemView: ViewGroup = holder.getView<ConstraintLayout>(R.id.cl_container)
                // questionDate is read as epoch milliseconds and formatted as a year-month-day
                // date.
                holder.setText(
                    R.id.tv_date,
                    TimeUtils.millis2String(item.questionDate, "yyyy年MM月dd日")
                )
                val statusDescView: TextView = holder.getView(R.id.tv_status_desc)

                // Status 1 or 2 gets the red background and success text; any other value,
                // including 0 or unknown codes, gets blue and the failure text.
                if (item.status == 1 || item.status == 2) {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.red06))
                    statusDescView.text = getString(R.string.match_record_success_statuss_desc)
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.blue15))
                    statusDescView.text = getString(R.string.match_record_fail_statuss_desc)
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        binding?.apply {
            initCommonTitle(includeHeader, getString(R.string.match_record))
            rvList.adapter = adapter
            // Only pull-to-refresh is enabled, because each fetch replaces the whole list rather
            // than appending pages.
            srl.setEnableLoadMore(false)
            srl.setOnRefreshListener(this@ChallengeDayMatchRecordFragment)
            // The first load waits until the fragment reaches the resumed state.
            lifecycleScope.launchWhenResumed {
                fetchData()
            }
        }
    }

    fun fetchData() {
        lifecycleScope.launch {
            eggsViewModel.getDayChallengeRecord().also {
                // Refresh finishes before the result is checked, so the spinner stops on failure
                // too, while the old rows stay.
                binding.srl.finishRefresh()
                if (it.isSuccess && it.data != null) {
                    list.clear()
                    list.addAll(it.data!!)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }
}
