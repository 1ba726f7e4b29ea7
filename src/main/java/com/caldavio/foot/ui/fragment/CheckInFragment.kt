/*
 * Shows the check-in reward days and performs today's check-in. fetchData copies the day count
 * into days and the rewards into list, then notifies the adapter. The adapter colours each row by
 * comparing its one-based position with days. A successful check-in shows the coins dialog and
 * refetches.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentCheckInBinding
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.viewmodel.CheckInViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 每日签到: seven days of rewards, the days checked in so far marked
 */
@AndroidEntryPoint
class CheckInFragment : BaseFragment<FragmentCheckInBinding>() {
    val checkInViewModel: CheckInViewModel by viewModels()

    val goldcoinsDialog by lazy { GoldCoinGainsDialog() }

    /**
     * Number of days already checked in; rows at or below this number are marked.
     */
    private var days = 0

    val list = mutableListOf<Int>()

    val adapter by lazy {
        object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_scr_check_in, list) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                // Example: with days 3, rows 1 to 3 get red06 and every later row gets gray6.
                val day = holder.adapterPosition + 1
                holder.setText(R.id.tv_day, String.format(getString(R.string.scr_checkin_day), day, item))
                holder.setBackgroundResource(R.id.tv_day, if (day <= days) R.color.red06 else R.color.gray6)
            }
        }
    }

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_checkin_title))
            rvDays.adapter = adapter
            btnCheckIn.setOnClickListener {
                lifecycleScope.launch {
                    val result = checkInViewModel.checkIn()
                    if (result.isSuccess) {
                        // result.data is the coins gained. The same dialog instance is reused, and
                        // its show returns early if the dialog is already open.
                        goldcoinsDialog.show(childFragmentManager, getString(R.string.goldcoin) + "+" + result.data) { }
                        fetchData()
                    } else {
                        ToastUtils.showShort(result.desc)
                    }
                }
            }
        }
        fetchData()
    }

    private fun fetchData() {
        lifecycleScope.launch {
            val bean = checkInViewModel.getCheckIn().data ?: return@launch
            days = bean.days
            // Cleared first, so repeated fetches replace the rewards instead of appending them.
            list.clear()
            list.addAll(bean.rewards)
            adapter.notifyDataSetChanged()
            binding.run {
                tvDays.text = String.format(getString(R.string.scr_checkin_days), bean.days)
                // Disabled once the user has checked in today, which blocks a second tap after the
                // refetch.
                btnCheckIn.isEnabled = !bean.checkedToday
                btnCheckIn.text = getString(if (bean.checkedToday) R.string.scr_checked_today else R.string.scr_checkin_now)
            }
        }
    }
}
