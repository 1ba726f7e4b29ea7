/*
 * Shows a full-screen recharge success notice with the order number, and runs the caller's
 * callback when the user confirms.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogRechargeSuccessBinding

//充值成功对话框
class RechargeSuccessDialog : BaseDialogFragment<DialogRechargeSuccessBinding>() {

    fun show(transaction: FragmentManager?, orderId:String, func: () -> Unit) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        showDialog(
            transaction, false, false,
            ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight()
        ) {
            binding?.let{
                // The order_num string resource serves as a format pattern, with orderId as its
                // argument.
                it.tvOrder.text = String.format(getString(R.string.order_num), orderId)
                // Dismisses before running func; if binding is null, neither the text nor this
                // listener is set.
                it.tvSure.setOnClickListener {
                    dismiss()
                    func()
                }
            }
        }
    }

}
