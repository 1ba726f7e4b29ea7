/*
 * Shows a full-screen confirmation with the given phone number. Confirming dismisses the dialog
 * and then runs the callback, while the close icon only dismisses it. A call made while the dialog
 * is already showing is ignored.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogRechargeVipSureBinding

class RechargeVipSureDialog : BaseDialogFragment<DialogRechargeVipSureBinding>() {
    fun show(transaction: FragmentManager?, phone: String, func: () -> Unit) {
        if (dialog != null && dialog!!.isShowing) return
        showDialog(
            transaction,
            false,
            false,
            ScreenUtils.getAppScreenWidth(),
            ScreenUtils.getAppScreenHeight()
        ) {
            binding?.apply {
                tvPhone.text = phone
                tvSure.setOnClickListener {
                    dismiss()
                    func()
                }
                ivClose.setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
