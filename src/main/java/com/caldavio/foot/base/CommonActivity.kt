package com.caldavio.foot.base

import com.caldavio.foot.R
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.databinding.ActivityCommonBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 通用容器页: shows the fragment whose class name is the "key_class" extra, with the "key_bundle" extra as its
 * arguments.
 */
@AndroidEntryPoint
class CommonActivity : BaseActivity<ActivityCommonBinding>() {

    private var onBackPressedListener: (() -> Unit)? = null

    /**
     * Replaces what the back key does on this page.
     */
    fun setOnBackPressedListener(listener: () -> Unit) {
        onBackPressedListener = listener
    }

    override fun initData() {
        // After a re-creation the fragment manager has already restored the fragment.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        val className = intent.getStringExtra(BaseNameConstants.KEY_CLASS) ?: return
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = intent.getBundleExtra(BaseNameConstants.KEY_BUNDLE)
        supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit()
    }

    override fun onBackPressed() {
        val listener = onBackPressedListener
        if (listener != null) listener() else super.onBackPressed()
    }
}
