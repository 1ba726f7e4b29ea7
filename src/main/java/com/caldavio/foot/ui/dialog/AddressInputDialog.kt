/*
 * Collects a name, phone number and address in a dialog and passes them to a caller-supplied
 * callback. show stores the callback and opens the dialog with initView, which attaches text
 * watchers that keep the three fields updated with trimmed text and re-check the submit button
 * after each change. Submitting dismisses the dialog, then calls the callback with those values.
 */
package com.caldavio.foot.ui.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.RegexUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogAddressInputBinding

class AddressInputDialog: BaseDialogFragment<DialogAddressInputBinding>() {

    /**
     * Latest trimmed input of each field, written only by the watchers in initView.
     */
    var nameText = ""
    var phoneText = ""
    var addressText = ""

    /**
     * Submit is enabled only when all three are non-empty and the phone passes
     * RegexUtils.isMobileExact; e.g. name "A", address "B", phone "123" leaves it disabled.
     */
    fun changeSubmitState(tvSubmit: TextView) {
        if (TextUtils.isEmpty(phoneText) || !RegexUtils.isMobileExact(phoneText) || TextUtils.isEmpty(nameText) || TextUtils.isEmpty(addressText)) {
            tvSubmit.isEnabled = false
        } else {
            tvSubmit.isEnabled = true
        }
    }

    private fun initView(binding: DialogAddressInputBinding?) {
        binding?.run {
            etName.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Trimming means input of only spaces counts as empty.
                    nameText = s.toString().trim()
                    changeSubmitState(tvSubmit)
                }
            })

            etPhoneNum.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    phoneText = s.toString().trim()
                    changeSubmitState(tvSubmit)
                }
            })

            etDestinationAddress.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    addressText = s.toString().trim()
                    changeSubmitState(tvSubmit)
                }
            })

            //点击回调
            tvSubmit.setOnClickListener {
                // The callback runs after dismiss and reads the stored fields, which stay on this
                // object.
                dismiss()
                onSubmitClick?.invoke(nameText, phoneText, addressText)
            }

            //退出
            ivDissmis.setOnClickListener {
                dismiss()
            }
        }
    }

    fun show(transaction: FragmentManager?, onSubmitClick: (String, String, String) -> Unit) {
        // While the dialog is already showing, a second call returns without replacing the
        // callback.
        if(this.dialog?.isShowing == true) return
        this.onSubmitClick = onSubmitClick
        return super.showDialog(transaction, false, false, initView = {initView(it)})
    }

    //回调
    private var onSubmitClick: ((String, String, String) -> Unit)? = null

}
