package com.caldavio.foot.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogGoldCoinGainsBinding

/**
 * Shows the coins just gained with a confirm button. It opens through show(manager, msg, func),
 * or through DialogFragment.show(fm, tag) after setGoldCount.
 */
class GoldCoinGainsDialog : BaseDialogFragment<DialogGoldCoinGainsBinding>() {
    private var msg = ""
    private var func: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    fun setGoldCount(count: Int) {
        msg = "+$count"
    }

    // setOnDismiss and setDissmisListener set the same listener, run whenever the dialog closes.
    fun setOnDismiss(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setDissmisListener(listener: () -> Unit) = setOnDismiss(listener)

    /**
     * Filled here so both ways of showing get the text and the confirm click.
     */
    override fun onStart() {
        super.onStart()
        binding?.let { vb ->
            vb.tvMsg.text = msg
            vb.tvSure.setOnClickListener {
                dismiss()
                func?.invoke()
            }
        }
    }

    fun show(manager: FragmentManager?, msg: String, func: () -> Unit) {
        if (dialog != null && dialog!!.isShowing) return
        this.msg = msg
        this.func = func
        showDialog(manager, false, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
