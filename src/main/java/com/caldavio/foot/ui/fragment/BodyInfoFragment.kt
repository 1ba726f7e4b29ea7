/*
 * Edits the user's height and weight and shows the BMI. Cached values from KvUtil fill the fields
 * at once, and a server fetch then replaces them. A successful save goes through keep, which
 * stores the JSON and the formatted BMI before showInfo reads the BMI back.
 */
package com.caldavio.foot.ui.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.databinding.FragmentBodyInfoBinding
import com.caldavio.foot.model.bean.BodyInfoBean
import com.caldavio.foot.utils.GsonUtil
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.viewmodel.BodyInfoViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 身体数据: 身高(cm)、体重(kg) and the BMI from them
 */
@AndroidEntryPoint
class BodyInfoFragment : BaseFragment<FragmentBodyInfoBinding>() {
    val bodyInfoViewModel: BodyInfoViewModel by viewModels()

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.scr_body_info))
            // The values kept last time show until the server answers.
            KvUtil.decodeString(BaseNameConstants.KEY_BODY_INFO).takeIf { it.isNotEmpty() }?.let {
                showInfo(GsonUtil.gson.fromJson(it, BodyInfoBean::class.java))
            }
            btnSave.setOnClickListener { save() }
        }
        lifecycleScope.launch {
            // Server values with a zero height or weight are ignored and the cache stays. Null
            // data leaves the page unchanged.
            bodyInfoViewModel.getBodyInfo().data?.let { if (it.height > 0 && it.weight > 0) keep(it) }
        }
    }

    private fun save() {
        // Blank or unparseable input becomes 0, which the check below rejects.
        val height = binding.etHeight.text.toString().trim().toIntOrNull() ?: 0
        val weight = binding.etWeight.text.toString().trim().toIntOrNull() ?: 0
        if (height <= 0 || weight <= 0) {
            ToastUtils.showShort(getString(R.string.scr_body_input_hint))
            return
        }
        lifecycleScope.launch {
            val result = bodyInfoViewModel.saveBodyInfo(height, weight)
            if (result.isSuccess) {
                // Only values the server accepted pass through keep here, so the cache matches the
                // saved state.
                keep(BodyInfoBean(height, weight))
                ToastUtils.showShort(getString(R.string.scr_saved))
            } else {
                ToastUtils.showShort(result.desc)
            }
        }
    }

    /**
     * Keeps the values under "key_body_info" and the BMI (weight kg / (height m)², one decimal) under "key_bmi".
     */
    private fun keep(bean: BodyInfoBean) {
        // Example: height 170 and weight 65 give meters 1.7, and 65 / 2.89 ≈ 22.49, stored as
        // "22.5".
        val meters = bean.height / 100.0
        KvUtil.encodeString(BaseNameConstants.KEY_BODY_INFO, GsonUtil.toJson(bean))
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        KvUtil.encodeString(BaseNameConstants.KEY_BMI, String.format(Locale.US, "%.1f", bean.weight / (meters * meters)))
        showInfo(bean)
    }

    private fun showInfo(bean: BodyInfoBean) {
        binding.run {
            etHeight.setText(bean.height.toString())
            etWeight.setText(bean.weight.toString())
            // Shows whatever BMI keep stored last, so keep must write it before calling showInfo.
            tvBmi.text = String.format(getString(R.string.scr_bmi), KvUtil.decodeString(BaseNameConstants.KEY_BMI))
        }
    }
}
