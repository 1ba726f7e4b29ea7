/*
 * Confirms giving up the month challenge, using the parent fragment's MonthViewModel. Confirm
 * awaits giveUpMonth and toasts the error desc on failure. It then dismisses and calls onConfirm
 * in either case.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogConfirmCancelBinding
import com.caldavio.foot.utils.CommonUtil
import com.caldavio.foot.viewmodel.MonthViewModel
import kotlinx.coroutines.launch

/**
 * Asks before giving up the month challenge; confirm gives it up and then calls onConfirm.
 */
class ConfirmCancelDialog : BaseDialogFragment<DialogConfirmCancelBinding>() {
    // The parent page's MonthViewModel, built with the parent's (Hilt) factory.
    private val monthViewModel by viewModels<MonthViewModel>(
        { requireParentFragment() },
        { requireParentFragment().defaultViewModelProviderFactory })

    fun show(manager: FragmentManager?, onConfirm: () -> Unit) {
        // Ignores a second show while the dialog is already open.
        if (dialog != null && dialog!!.isShowing) return
        showDialog(manager, false, false) {
            it.tvCancel.setOnClickListener { dismiss() }
            it.tvSure.setOnClickListener {
                // Runs in the dialog's lifecycleScope, so the call is cancelled if the dialog is
                // destroyed before it returns.
                lifecycleScope.launch {
                    val result = monthViewModel.giveUpMonth()
                    if (!result.isSuccess) CommonUtil.showAttentionToast(result.desc)
                    dismiss()
                    // Runs even when giving up failed.
                    onConfirm()
                }
            }
        }
    }
}
