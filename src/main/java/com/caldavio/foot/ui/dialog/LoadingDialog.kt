/*
 * Shows a small spinning loading indicator without dimming the screen behind it. show sizes the
 * dialog to 160 by 140 dp and starts the rotation. hide dismisses it only when it is visible, and
 * destroying the view cancels the rotation.
 */
package com.caldavio.foot.ui.dialog

import androidx.fragment.app.FragmentManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.caldavio.foot.App
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogLoadingBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class LoadingDialog : BaseDialogFragment<DialogLoadingBinding>() {
    private val rotateAnimation by lazy {
        // Pivots at the image's center, half its width and half its height, and turns one full
        // circle every 2000 ms; a repeat count of -1 keeps it repeating until cancelled.
        val animation =
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 2000L
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = -1
        animation.fillAfter = true
        animation
    }

    private fun DialogLoadingBinding?.initView() {
        this?.let {
            dialog?.window?.let { window ->
                val attr=window.attributes
                attr.alpha=1f
                // A zero dim amount leaves the content behind the dialog at full brightness.
                attr.dimAmount=0f
                window.attributes=attr
            }

            it.imgLoading.startAnimation(rotateAnimation)
        }
    }

    fun show(transaction: FragmentManager?) {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                return
            }
        }
        showDialog(
            transaction,
            isAsap = true,
            autoSize = true,
            AutoSizeUtils.dp2px(App.instance, 160f),
            AutoSizeUtils.dp2px(App.instance, 140f)
        ) {
            it.initView()
        }
    }
    fun hide(){
        if(dialog!=null){
            if(dialog!!.isShowing){
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rotateAnimation.cancel()
    }
}
