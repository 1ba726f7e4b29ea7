/*
 * Shows the use-policy dialog and hands its binding to the caller's block, which wires up the
 * content. The call is ignored while the dialog is already visible.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogUsePolicyBinding

class UsePolicyDialog : BaseDialogFragment<DialogUsePolicyBinding>() {

    fun show(transaction: FragmentManager?, block: (DialogUsePolicyBinding) -> Unit) {
        if (dialog != null && dialog!!.isShowing) return
        showDialog(
            transaction,
            false,
            false
        ) {
            block(it)
        }
    }
}
