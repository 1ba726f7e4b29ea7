/*
 * Collects a phone number typed twice and passes it to a caller-supplied callback only when both
 * entries pass the mobile-number check and match. show fills in the price text and wires the
 * confirm and cancel buttons inside the setup block given to showDialog. It returns early while
 * the dialog is already visible, so a repeat call does not replace the callback or rebind the
 * views.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogRechargeVipBinding

class RechargeVipDialog : BaseDialogFragment<DialogRechargeVipBinding>() {

    private var onSubmitClick: ((phone: String) -> Unit)? = null

    fun show(transaction: FragmentManager?, price: String, onSubmitClick: (phone: String) -> Unit) {
        if (dialog != null && dialog!!.isShowing) return
        this.onSubmitClick = onSubmitClick
        showDialog(
            transaction,
            false,
            false,
            ScreenUtils.getAppScreenWidth(),
            ScreenUtils.getAppScreenHeight()
        ) {
            binding?.apply {
                // The price is inserted into the consume_coin_coupon string with String.format, so
                // that resource must contain a matching placeholder.
                tvPrice.text = String.format(getString(R.string.consume_coin_coupon), price)
                tvSure.setOnClickListener {
                    val phone = etPhone.text.toString().trim()
                    val phoneAgain = etPhoneAgain.text.toString().trim()
                    // The format check runs before the equality check. Two valid but different
                    // numbers show phone_different, and any entry that fails the format check
                    // shows please_input_right_phone.
                    if (RegexUtils.isMobileExact(phone) && RegexUtils.isMobileExact(phoneAgain)) {
                        if (phone != phoneAgain) {
                            ToastUtils.showShort(getString(R.string.phone_different))
                            return@setOnClickListener
                        }
                        // The dialog is dismissed before the trimmed number goes to the callback.
                        dismiss()
                        onSubmitClick.invoke(phone)
                    } else
                        ToastUtils.showShort(getString(R.string.please_input_right_phone))
                }
                tvCancel.setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
