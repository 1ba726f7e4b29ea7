/*
 * Fragment exchange page. fetchData loads the owned and needed fragment counts into a progress bar
 * and enables exchange only when enough are owned. The button's coroutine asks MineViewModel to
 * exchange, shows the returned names in FragGetDialog, then reloads the counts.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentFragExchangeBinding
import com.caldavio.foot.ui.dialog.FragGetDialog
import com.caldavio.foot.viewmodel.MineViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 碎片兑换奖励
 */
@AndroidEntryPoint
class FragExchangeFragment : BaseFragment<FragmentFragExchangeBinding>() {
    val mineViewModel: MineViewModel by viewModels()

    val fragGetDialog by lazy { FragGetDialog() }

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_frag_exchange))
            btnExchange.setOnClickListener {
                lifecycleScope.launch {
                    val result = mineViewModel.exchangeFragments()
                    val names = result.data
                    // A success code with null data also falls to the toast branch, which shows
                    // the envelope's desc.
                    if (result.isSuccess && names != null) {
                        fragGetDialog.show(names, childFragmentManager)
                        // Reloads so the count, the bar and the button reflect the fragments just
                        // spent.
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
            // A failed request gives null data, which leaves the previous figures on screen.
            val bean = mineViewModel.getFragments().data ?: return@launch
            binding.run {
                tvFragCount.text = String.format(getString(R.string.scr_frag_progress), bean.fragmentCount, bean.needCount)
                // With 7 fragments of 10 needed, the bar is 70% full and the button stays
                // disabled.
                pbFrag.max = bean.needCount
                pbFrag.progress = bean.fragmentCount
                // Exchange opens only once enough fragments are collected.
                btnExchange.isEnabled = bean.fragmentCount >= bean.needCount
            }
        }
    }
}
