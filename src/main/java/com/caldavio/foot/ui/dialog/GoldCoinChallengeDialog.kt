/*
 * Shows a challenge award dialog. show passes a callback to showDialog, which fills the title and
 * award once the view exists. Confirm dismisses the dialog before running the caller's callback.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogGoldCoinChallengeBinding

/**
 * Challenge award: a title, the award text and a confirm button.
 */
class GoldCoinChallengeDialog : BaseDialogFragment<DialogGoldCoinChallengeBinding>() {

    fun show(manager: FragmentManager?, title: String, award: String, func: () -> Unit) {
        // Returns early while an earlier show is still on screen, so repeated calls neither refill
        // nor re-show the dialog.
        if (dialog != null && dialog!!.isShowing) return
        showDialog(manager, false, false) {
            it.tvTitle.text = title
            it.tvAward.text = award
            it.tvSure.setOnClickListener {
                dismiss()
                func()
            }
        }
    }
}
