package com.caldavio.foot.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.caldavio.foot.R
import com.caldavio.foot.databinding.LayoutCommonTitleBinding
import com.caldavio.foot.utils.setPaddingSmart
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * 基类 Activity: inflates the binding named by the generic argument, draws under a transparent status bar
 * (沉浸式), and registers with EventBus when [useEventBus] says so.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    open fun useEventBus(): Boolean = false

    /**
     * Called at the end of onCreate, once the binding is the content view.
     */
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding<VB>(BaseActivity::class.java, layoutInflater, null)
        setContentView(binding.root)
        BarUtils.transparentStatusBar(this)
        if (useEventBus()) EventBus.getDefault().register(this)
        initData()
    }

    override fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 公共标题: [title], the back icon [backRes] that finishes this page, white or [transparent] background.
     */
    fun initCommonTitle(
        header: LayoutCommonTitleBinding, title: String, transparent: Boolean = false,
        backRes: Int = R.mipmap.ic_back_left_black
    ) {
        header.setUp(title, transparent, backRes) { finish() }
    }
}

/**
 * Fills a common title bar and moves it below the status bar; the back icon runs [onBack].
 */
internal fun LayoutCommonTitleBinding.setUp(title: String, transparent: Boolean, backRes: Int, onBack: () -> Unit) {
    tvCommonTitle.text = title
    ivCommonBack.setImageResource(backRes)
    ivCommonBack.setOnClickListener { onBack() }
    if (transparent) root.setBackgroundColor(Color.TRANSPARENT)
    root.setPaddingSmart()
}

/**
 * Inflates the ViewBinding class given as the first type argument where [base] is extended. Walks up from the
 * runtime class, since Hilt puts a generated Hilt_X between X and [base].
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Any.inflateBinding(base: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): VB {
    // Hilt's transform puts Hilt_X (generic in VB) between X and the base, so take the first concrete argument.
    var clazz: Class<*> = javaClass
    var bindingClass: Class<*>? = null
    while (bindingClass == null && clazz != base) {
        bindingClass = (clazz.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
        clazz = clazz.superclass
    }
    val inflate = bindingClass!!.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    return inflate.invoke(null, inflater, parent, false) as VB
}
