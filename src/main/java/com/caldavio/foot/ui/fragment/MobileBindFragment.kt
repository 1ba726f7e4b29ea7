/*
 * Phone binding page. The bind button first checks the trimmed input locally, then asks
 * MobileBindViewModel to bind it in a lifecycle coroutine. Success toasts and closes the host
 * activity; failure toasts the backend's reason.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentMobileBindBinding
import com.caldavio.foot.viewmodel.MobileBindViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 绑定手机
 */
@AndroidEntryPoint
class MobileBindFragment : BaseFragment<FragmentMobileBindBinding>() {
    val mobileBindViewModel: MobileBindViewModel by viewModels()

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_bind_phone))
            btnBind.setOnClickListener {
                val phone = etPhone.text.toString().trim()
                // Malformed numbers are rejected before any request, so an empty or partial field
                // never reaches the backend.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort(getString(R.string.scr_phone_invalid))
                    return@setOnClickListener
                }
                lifecycleScope.launch {
                    val result = mobileBindViewModel.bindPhone(phone)
                    if (result.isSuccess) {
                        ToastUtils.showShort(getString(R.string.scr_bind_success))
                        // Closing the host activity leaves this page. activity is null if the
                        // fragment is already detached, and then nothing closes.
                        activity?.finish()
                    } else {
                        ToastUtils.showShort(result.desc)
                    }
                }
            }
        }
    }
}
