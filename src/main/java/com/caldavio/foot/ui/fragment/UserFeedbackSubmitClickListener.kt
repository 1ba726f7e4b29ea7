/*
 * Click handler for the feedback page, holding the page's binding and its fragment. It reads both
 * fields at click time, submits them through the fragment's view model in the fragment's lifecycle
 * scope, and toasts the outcome.
 */
package com.caldavio.foot.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.caldavio.foot.R
import com.caldavio.foot.databinding.FragmentUserFeedbackBinding
import com.caldavio.foot.utils.CommonUtil
import kotlinx.coroutines.launch

/**
 * Submits the trimmed description and contact; on success the page closes.
 */
class UserFeedbackSubmitClickListener(
    private val binding: FragmentUserFeedbackBinding,
    private val fragment: UserFeedbackFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val content = binding.etDesQuestion.text.toString().trim()
        val contact = binding.etContactChannel.text.toString().trim()
        // The fragment's lifecycleScope cancels the request if the fragment is destroyed before it
        // returns.
        fragment.lifecycleScope.launch {
            val result = fragment.userFeedbackViewModel.submitFeedback(content, contact)
            if (result.isSuccess) {
                CommonUtil.showAttentionToast(fragment.getString(R.string.dlg_feedback_success))
                fragment.activity?.finish()
            } else {
                CommonUtil.showAttentionToast(result.desc)
            }
        }
    }
}
