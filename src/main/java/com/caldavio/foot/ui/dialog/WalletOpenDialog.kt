/*
 * Shows the wallet-open layout through the base dialog's showDialog, sized to the full app screen
 * width and height, and passes the binding to the caller's callback for setup.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogWalletOpenBinding

class WalletOpenDialog : BaseDialogFragment<DialogWalletOpenBinding>() {

    fun show(transaction: FragmentManager?, func: (DialogWalletOpenBinding) -> Unit) {
        // Returns early while a dialog already exists and is showing, so repeated calls don't
        // stack a second copy.
        if (null != dialog && dialog!!.isShowing) return
        showDialog(
            transaction, false, false,
            ScreenUtils.getAppScreenWidth(),
            ScreenUtils.getAppScreenHeight()
        ) {
            func.invoke(it)
        }
    }
}
