package com.caldavio.foot.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * 基类弹窗: the binding is inflated from the generic argument; [showDialog] shows it and hands the binding to its
 * callbacks each time the view is created.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    protected var binding: VB? = null

    private var width = WRAP_CONTENT
    private var height = WRAP_CONTENT
    private var initView: ((VB) -> Unit)? = null
    private var func: ((VB) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding<VB>(BaseDialogFragment::class.java, inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            initView?.invoke(it)
            func?.invoke(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(width, height)
    }

    /**
     * Shows the dialog ([isAsap]: at once, with showNow) in [width] x [height] pixels, then calls [initView] and
     * [func] with the binding once it exists. [autoSize] marks sizes already scaled for the screen (AutoSizeUtils);
     * they are used as given either way. Ignored while the dialog is already added.
     */
    fun showDialog(
        manager: FragmentManager?, isAsap: Boolean = false, autoSize: Boolean = false,
        width: Int = WRAP_CONTENT, height: Int = WRAP_CONTENT,
        initView: ((VB) -> Unit)? = null, func: ((VB) -> Unit)? = null
    ) {
        if (manager == null || isAdded) return
        this.width = width
        this.height = height
        this.initView = initView
        this.func = func
        if (isAsap) showNow(manager, javaClass.simpleName) else show(manager, javaClass.simpleName)
    }

    // The same without default arguments, for subclasses' super.showDialog(..., initView = ...) calls.
    fun showDialog(manager: FragmentManager?, isAsap: Boolean, autoSize: Boolean, initView: (VB) -> Unit) =
        showDialog(manager, isAsap, autoSize, WRAP_CONTENT, WRAP_CONTENT, initView, null)
}
