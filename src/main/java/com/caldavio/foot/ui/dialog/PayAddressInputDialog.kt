/*
 * Collects a recipient name, phone number and delivery address for a goods item and passes them
 * back on submit. show stores the goods data and the submit callback before opening the dialog.
 * initView then fills the goods header and attaches one text watcher per input field. Each watcher
 * copies its field's text into nameText, phoneText or addressText and recomputes whether the
 * submit button is enabled.
 */
package com.caldavio.foot.ui.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.RegexUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogPayAdressInputBinding
import com.caldavio.foot.model.bean.WalkGoodsData as GoodsData
import com.caldavio.foot.utils.loadUriImgInFragment

//填写支付地址
class PayAddressInputDialog : BaseDialogFragment<DialogPayAdressInputBinding>() {
    private var mGoodsData: GoodsData? = null
    private var onSubmitClick: ((name:String,phone:String,addr:String) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    var nameText = ""
    var phoneText = ""
    var addressText = ""

    /**
     * Enables the button only when the name and address are non-empty and the phone is non-empty
     * and passes RegexUtils.isMobileExact; an empty or non-matching number keeps it disabled
     * whatever the other fields hold.
     */
    fun TextView.changeSubmitState() {
        this.isEnabled =
            (!TextUtils.isEmpty(phoneText) && RegexUtils.isMobileExact(phoneText) && !TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(addressText))
    }

    private fun DialogPayAdressInputBinding?.initView() {
        this?.let { viewBinding ->
            mGoodsData?.let {
                viewBinding.ivGoodsLogo.loadUriImgInFragment(this@PayAddressInputDialog, it.logoUrl)
                viewBinding.tvGoodsTitle.text = it.name
            }

            viewBinding.etName.addTextChangedListener(nameTextWatcher(viewBinding, this@PayAddressInputDialog))
            viewBinding.etPhoneNum.addTextChangedListener(phoneTextWatcher(viewBinding, this@PayAddressInputDialog))
            viewBinding.etDestinationAddress.addTextChangedListener(addressTextWatcher(viewBinding, this@PayAddressInputDialog))

            // Dismisses first, then reports the three stored strings to the caller; onDismiss is
            // not invoked on this path.
            viewBinding.tvSubmit.setOnClickListener {
                dismiss()
                onSubmitClick?.invoke(nameText, phoneText, addressText)
            }

            // The close button runs onDismiss before dismissing; onDismiss stays null unless a
            // caller assigns it.
            viewBinding.ivDissmis.setOnClickListener {
                onDismiss?.invoke()
                dismiss()
            }
        }
    }

    fun show(transaction: FragmentManager?, goodsData: GoodsData, onSubmitClick: (name:String,phone:String,addr:String) -> Unit) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }

        // Both fields are set before showDialog, because initView reads mGoodsData and the submit
        // listener reads onSubmitClick.
        mGoodsData = goodsData
        this.onSubmitClick = onSubmitClick
        showDialog(transaction, false, false) {
            it.initView()
        }
    }
}


/**
 * Keeps nameText in step with the name field; the before-change and on-change hooks are left
 * empty.
 */
class nameTextWatcher(private val binding: DialogPayAdressInputBinding, private val view: PayAddressInputDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val content = s.toString()
        view.nameText = content
        // changeSubmitState is declared inside the dialog, so it can only be called from within
        // the dialog's scope.
        view.run { binding.tvSubmit.changeSubmitState() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

/**
 * Follows the name watcher's pattern for phoneText, which is also the value the mobile-number
 * check runs on.
 */
class phoneTextWatcher(private val binding: DialogPayAdressInputBinding, private val view: PayAddressInputDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val content = s.toString()
        view.phoneText = content
        view.run { binding.tvSubmit.changeSubmitState() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

/**
 * Follows the same pattern for addressText.
 */
class addressTextWatcher(private val binding: DialogPayAdressInputBinding, private val view: PayAddressInputDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val content = s.toString()
        view.addressText = content
        view.run { binding.tvSubmit.changeSubmitState() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
