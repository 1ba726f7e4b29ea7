/*
 * Spins a gift image when the turntable button is tapped and reports back through a callback when
 * the spin ends. show stores the isFirst flag, then through showDialog's setup block hands the
 * binding to initView, which attaches the click handler. The flag is read on each tap to choose
 * the end angle. The button is disabled for the two-second spin and re-enabled in onAnimationEnd
 * just before the callback receives the binding.
 */
package com.caldavio.foot.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogTurntableBinding
import com.caldavio.foot.utils.throttleClickF

class TurntableDialog : BaseDialogFragment<DialogTurntableBinding>() {

    private var isFirst: Boolean = true


    private fun initView(binding: DialogTurntableBinding?, func: (DialogTurntableBinding) -> Unit) {
        binding?.apply {
            btnTurntable.throttleClickF {
                btnTurntable.isEnabled = false
                // Each tap builds a new animator that starts from 0 degrees, so the image snaps
                // back before it spins. 1340 degrees is three full turns plus 260.
                var objectAnimatorA: ObjectAnimator =
                    ObjectAnimator.ofFloat(ivGift, "rotation", 0f, firstRotation)//第一次旋转
                if (!isFirst) objectAnimatorA =
                    ObjectAnimator.ofFloat(ivGift, "rotation", 0f, nextRotation)//非第一次旋转
                objectAnimatorA.duration = 2000//动画持续时间
                objectAnimatorA.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        btnTurntable.isEnabled = true
                        func(this@apply)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                })
                objectAnimatorA.start()
            }
        }
    }

    fun show(
        transaction: FragmentManager?,
        isFirst: Boolean,
        func: (DialogTurntableBinding) -> Unit
    ) {
        if (dialog != null && dialog!!.isShowing) return
        this.isFirst = isFirst
        showDialog(
            transaction,
            false,
            false,
            ScreenUtils.getAppScreenWidth(),
            ScreenUtils.getAppScreenHeight()
        ) {
            initView(it, func)
        }
    }

    companion object {
        const val firstRotation = 1340f
        const val nextRotation = 1340f
    }
}
