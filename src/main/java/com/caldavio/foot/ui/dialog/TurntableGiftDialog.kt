/*
 * Shows the gift image with a ten-minute countdown that starts each time the dialog content is set
 * up. show records isFirst, and its showDialog setup block calls initView, which sets the image
 * and starts the timer, before handing the binding to the caller's callback. The countdown is an
 * RxJava subscription held in mDisposable and disposed when the view is destroyed.
 */
package com.caldavio.foot.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseDialogFragment
import com.caldavio.foot.databinding.DialogTurntableGiftBinding
import com.caldavio.foot.utils.TimeUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class TurntableGiftDialog : BaseDialogFragment<DialogTurntableGiftBinding>() {

    private var isFirst: Boolean = true
    private var mDisposable: Disposable? = null

    private fun initView(binding: DialogTurntableGiftBinding, isFirst: Boolean) {
        if (isFirst) {
            binding.ivGift.setBackgroundResource(R.mipmap.icon_gift_egg)
        } else {
            binding.ivGift.setBackgroundResource(R.mipmap.icon_gift_egg)

        }
        startTimer()
    }

    private fun startTimer() {
        // Disposing any earlier subscription first stops a second setup from running two
        // countdowns on the same text view.
        stopTimer()
        mDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // interval emits 0 after the first second, so the label first shows 600 seconds
                // left and shows 1 at tick 599. At tick 600 the subscription is disposed and the
                // label is hidden.
                val endTime = 600L - it
                if (endTime <= 0) {
                    mDisposable?.dispose()
                    binding!!.tvTime.visibility = View.INVISIBLE
                } else {
                    binding!!.tvTime.text =
                        String.format(getString(R.string.time_out), TimeUtil.getLeftTimeStr(endTime.toInt()))
                }
            }
    }

    private fun stopTimer() {
        if (mDisposable != null && !mDisposable!!.isDisposed)
            mDisposable!!.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTimer()
    }

    fun show(transaction: FragmentManager?, isFirst: Boolean, func: (DialogTurntableGiftBinding) -> Unit) {
        if (dialog != null && dialog!!.isShowing) return
        this.isFirst = isFirst
        showDialog(
            transaction,
            false,
            false,
            ScreenUtils.getAppScreenWidth(),
            ScreenUtils.getAppScreenHeight()
        ) {
            initView(it, isFirst)
            func(it)
        }
    }
}
