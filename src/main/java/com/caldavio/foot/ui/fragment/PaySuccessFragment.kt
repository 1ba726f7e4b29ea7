/*
 * Counts down after payment and then goes to the main page. The header back button and the host's
 * back press go there at once. initData starts the timer, startTimer disposes any running one
 * through stopTimer, and onDestroyView disposes it when the view goes.
 */
package com.caldavio.foot.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.base.CommonActivity
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentPaySuccessBinding
import com.caldavio.foot.utils.setPaddingSmart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class PaySuccessFragment : BaseFragment<FragmentPaySuccessBinding>() {

    var mDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun startTimer() {
        // Disposing any earlier subscription first keeps one countdown running.
        stopTimer()
        // interval emits 0 after one second and then counts up. So the label shows 3s, 2s and 1s
        // at one, two and three seconds, and at four seconds second is 3, totalTime is 0 and the
        // page leaves.
        mDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { second: Long ->
                val totalTime = 3 - second
                if (totalTime <= 0) {
                    // Disposing before navigating stops later ticks, so navigation happens once.
                    mDisposable?.dispose()
                    AppNavigator.navigation(activity, PageType.Main.redirectUrl)
                } else {
                    binding.tvTime.text = "${totalTime}s"
                }
            }
    }

    private fun stopTimer() {
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }


    /** ============================初始化==================================== */
    override fun initData() {
        super.initData()
        binding?.apply {
            llRoot.setPaddingSmart()
            includeHeader.tvCommonTitle.text = getString(R.string.pay)
            includeHeader.ivCommonBack.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    AppNavigator.navigation(activity, PageType.Main.redirectUrl)
                }

            })

            // The back-press hook is set only when the host is a CommonActivity.
            if (activity is CommonActivity) {
                (activity as CommonActivity).setOnBackPressedListener {
                    AppNavigator.navigation(activity, PageType.Main.redirectUrl)
                }
            }
            startTimer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTimer()
    }
}
