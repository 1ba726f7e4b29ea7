/*
 * Early-wake task page. The wake button reports the "wakeUp" task through TaskViewModel. On
 * success it disables itself, shows completed text and opens a coins-gained dialog with the
 * awarded amount; failures toast the backend's reason.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentWakeTaskBinding
import com.caldavio.foot.ui.dialog.GoldCoinGainsDialog
import com.caldavio.foot.viewmodel.TaskViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 健康早起
 */
@AndroidEntryPoint
class WakeTaskFragment : BaseFragment<FragmentWakeTaskBinding>() {
    val taskViewModel: TaskViewModel by viewModels()

    /**
     * One dialog instance for the page, created on first use. Its show returns early while it is
     * already showing.
     */
    val goldcoinsDialog by lazy { GoldCoinGainsDialog() }

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_wake_title))
            btnWake.setOnClickListener {
                lifecycleScope.launch {
                    val result = taskViewModel.wakeTaskComplete("wakeUp")
                    val coins = result.data
                    if (result.isSuccess && coins != null) {
                        // Disabling keeps the task from being reported twice from this view.
                        btnWake.isEnabled = false
                        btnWake.text = getString(R.string.completed)
                        // The message is the goldcoin text, "+" and the amount, so 20 coins reads
                        // as that text then +20. The confirm callback is empty.
                        goldcoinsDialog.show(childFragmentManager, getString(R.string.goldcoin) + "+" + coins) { }
                    } else {
                        ToastUtils.showShort(result.desc)
                    }
                }
            }
        }
    }
}
