package com.caldavio.foot.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.caldavio.foot.R
import com.caldavio.foot.databinding.LayoutCommonTitleBinding
import com.caldavio.foot.model.bean.BaseEntity

/**
 * 基类 Fragment: the binding comes from [inflate] when given, else from the generic argument by reflection.
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: ((LayoutInflater, ViewGroup?, Boolean) -> VB)?
) : Fragment() {

    // A plain no-arg constructor: Hilt's bytecode transform does not accept default parameters here.
    constructor() : this(null)

    /**
     * Set in onCreateView; the latest view's binding.
     */
    lateinit var binding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate?.invoke(inflater, container, false) ?: inflateBinding<VB>(BaseFragment::class.java, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * Called from onViewCreated, once the binding exists.
     */
    open fun initData() {}

    /**
     * 公共标题; the back icon finishes the host activity.
     */
    fun initCommonTitle(
        header: LayoutCommonTitleBinding, title: String, transparent: Boolean = false,
        backRes: Int = R.mipmap.ic_back_left_black
    ) {
        header.setUp(title, transparent, backRes) { activity?.finish() }
    }

    @JvmName("initCommonTitleOf")
    fun LayoutCommonTitleBinding.initCommonTitle(
        title: String, transparent: Boolean = false, backRes: Int = R.mipmap.ic_back_left_black
    ) {
        initCommonTitle(this, title, transparent, backRes)
    }

    /**
     * Observes [liveData] for as long as the view lives.
     */
    fun <T> observe(liveData: LiveData<T>, block: (T?) -> Unit) {
        liveData.observe(viewLifecycleOwner, Observer { block(it) })
    }

    /**
     * Runs a request: type 1 gives the entity's data (null when the request failed), type 2 whether it succeeded.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> requestWrapper(type: Int, block: suspend () -> BaseEntity<T>): T {
        val entity = block()
        return (if (type == 2) entity.isSuccess else entity.data) as T
    }

    /**
     * Runs [block] as it is.
     */
    inline fun bypassCheckMonitor(block: () -> Unit) {
        block()
    }
}
