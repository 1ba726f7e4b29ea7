/*
 * Runs a feedback form whose submit button is enabled only for valid input. Each edit to the
 * description or contact field writes its trimmed text into a shared two-slot list and posts that
 * list to a LiveData. The observer then re-checks both slots and toggles the button. Submit clicks
 * go to UserFeedbackSubmitClickListener, which gets the binding and this fragment.
 */
package com.caldavio.foot.ui.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentUserFeedbackBinding
import com.caldavio.foot.viewmodel.UserFeedbackViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UserFeedbackFragment : BaseFragment<FragmentUserFeedbackBinding>() {

    val userFeedbackViewModel by viewModels<UserFeedbackViewModel>()
    /**
     * Slot 0 holds the description and slot 1 the contact info, and both text watchers write into
     * this one list.
     */
    val list = mutableListOf("", "")
    val liveData by lazy { MutableLiveData<List<String>>() }

    override fun initData() {
        super.initData()
        binding?.apply {
            includeHeader.initCommonTitle(getString(R.string.user_feedback))
            tvVersion.text = "v${AppUtils.getAppVersionName()}"
            tvSubmit.isEnabled = false
            // The first post runs the observer on the two empty slots, so the button stays
            // disabled until both fields pass.
            liveData.postValue(list)
            observe(liveData) {
                it ?: return@observe
                // Reads the shared list rather than the posted value, since both refer to the same
                // object.
                val des = list[0]
                val connectInfo = list[1]
                // The contact must exactly match a mobile number or an email. The description
                // needs more than five characters after trimming, so "abcdef" passes and "abcde"
                // does not.
                if (!TextUtils.isEmpty(connectInfo) && (RegexUtils.isMobileExact(connectInfo) || RegexUtils.isEmail(connectInfo))
                    && !TextUtils.isEmpty(des) && des.length > 5
                ) {
                    tvSubmit.isEnabled = true
                } else {
                    tvSubmit.isEnabled = false
                }
            }
            etDesQuestion.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Trimming first means spaces alone never count toward the length check.
                    list[0] = s.toString().trim()
                    liveData.postValue(list)
                }

            })
            etContactChannel.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    list[1] = s.toString().trim()
                    liveData.postValue(list)
                }

            })
            tvSubmit.setOnClickListener(UserFeedbackSubmitClickListener(this, this@UserFeedbackFragment))
        }
    }

}
