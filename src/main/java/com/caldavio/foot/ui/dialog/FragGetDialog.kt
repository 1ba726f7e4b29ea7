/*
 * Shows a full-screen dialog listing up to three names in fixed rows. show copies the given names
 * into the private list through the callback handed to showDialog, and onStart reads that list to
 * decide which rows are visible and what text they carry. The list is cleared before it is filled,
 * so a later show replaces the names rather than appending to them.
 */
package com.caldavio.foot.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogFragGetBinding

class FragGetDialog : BaseDialogFragment<DialogFragGetBinding>() {
    private val list by lazy { mutableListOf<String>() }
    override fun onStart() {
        super.onStart()
        binding?.let { viewBinding ->
            viewBinding.ivDissmis.setOnClickListener {
                dismiss()
            }
            // No names hide all three rows, and one or two names show that many rows in order.
            // Three or more show all rows, and entries past the third are never displayed; for
            // example, five names show only the first three.
            when (list.size) {
                0 -> {
                    viewBinding.llContainer1.visibility = View.GONE
                    viewBinding.llContainer2.visibility = View.GONE
                    viewBinding.llContainer3.visibility = View.GONE
                }
                1 -> {
                    viewBinding.llContainer1.visibility = View.VISIBLE
                    viewBinding.tvName1.text = list[0]
                    viewBinding.llContainer2.visibility = View.GONE
                    viewBinding.llContainer3.visibility = View.GONE
                }
                2 -> {
                    viewBinding.llContainer1.visibility = View.VISIBLE
                    viewBinding.tvName1.text = list[0]
                    viewBinding.llContainer2.visibility = View.VISIBLE
                    viewBinding.tvName2.text = list[1]
                    viewBinding.llContainer3.visibility = View.GONE
                }
                else -> {
                    viewBinding.llContainer1.visibility = View.VISIBLE
                    viewBinding.tvName1.text = list[0]
                    viewBinding.llContainer2.visibility = View.VISIBLE
                    viewBinding.tvName2.text = list[1]
                    viewBinding.llContainer3.visibility = View.VISIBLE
                    viewBinding.tvName3.text = list[2]
                }
            }
        }
    }

    /**
     * Returns early while the dialog is already showing, so a second call neither refills the list
     * nor reopens the dialog.
     */
    fun show(list: List<String>, transaction: FragmentManager?) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        showDialog(transaction, isAsap = false, autoSize = false, width = ScreenUtils.getAppScreenWidth(), height = ScreenUtils.getAppScreenHeight(), func = { this@FragGetDialog.list.clear() ;this@FragGetDialog.list.addAll(list)})
    }
}
