/*
 * Shows a monthly challenge sign-up page: a refreshable list whose header carries a participate
 * button and whose body groups daily entries under three day-range labels. Data is fetched on
 * every resume and on pull-to-refresh. The response sets the button's text, colour and click
 * action, and rebuilds the list. When the status is 0, tapping the button loads goods data and
 * opens an address dialog. Confirming the dialog opens the shopping payment page with the goods id
 * and the address as JSON.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentChallengeMonthSignUpBinding
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.MonthTaskBean
import com.caldavio.foot.model.bean.WeekQuestionData
import com.caldavio.foot.ui.dialog.PayAddressInputDialog
import com.caldavio.foot.ui.holder.MonthSignUpBodyBinder
import com.caldavio.foot.ui.holder.MonthSignUpHeaderBinder
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.MonthViewModel
import com.chad.library.adapter.base.BaseBinderAdapter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChallengeMonthSignUpFragment : BaseFragment<FragmentChallengeMonthSignUpBinding>(), OnRefreshListener {

    val monthViewModel by viewModels<MonthViewModel>()

    val gson: Gson by lazy { Gson() }

    /**
     * One Bundle is reused for every confirmation, so each confirmation overwrites both keys.
     */
    val bundle: Bundle by lazy { Bundle() }

    val payAddressInputDialog: PayAddressInputDialog by lazy {
        PayAddressInputDialog()
    }

    /**
     * Inflated once without a parent; fetchData looks up tv_participate inside it on each load.
     */
    val headerView by lazy {
        layoutInflater.inflate(
            R.layout.layout_header_month_signup, null, false
        )
    }

    /**
     * Mixes String labels and WeekQuestionData items; the adapter picks the binder by each item's
     * class.
     */
    val list: MutableList<Any> by lazy { mutableListOf() }

    val adapter: BaseBinderAdapter by lazy { BaseBinderAdapter() }

    override fun initData() {
        super.initData()
        setDarkTheme(false)
        binding?.also {
            it.llTitleContainer.setPaddingSmart()
            it.ivCommonBack.setOnClickListener {
                activity?.finish()
            }
            it.tvRegularDesc.setOnClickListener {
                AppNavigator.navigation(
                    activity,
                    BaseProtocolUrlConstants.THIRTY_ACT_DESC,
                    PageType.Href.type,
                    Bundle(),
                    getString(R.string.activity_desc)
                )
            }
            it.srl.setOnRefreshListener(this)
            // Only pull-to-refresh is enabled, because each fetch replaces the whole list.
            it.srl.setEnableLoadMore(false)
            adapter.run {
                addItemBinder(String::class.java, MonthSignUpHeaderBinder())
                addItemBinder(WeekQuestionData::class.java, MonthSignUpBodyBinder())
                addHeaderView(headerView)
            }
            it.rvList.adapter = adapter
        }
    }

    /**
     * 检测是否报名
     */
    private fun checkApply(data: MonthTaskBean) {
        lifecycleScope.launch {
            // If no goods data is returned, the dialog is not shown.
            val goods = monthViewModel.getGoodsData().data ?: return@launch
            payAddressInputDialog.show(requireFragmentManager(), goods) { name, phoneNum, address ->
                val toJson = gson.toJson(AddressBean(name, phoneNum, address))
                bundle.run {
                    putString(BaseNameConstants.KEY_GOOD_ID, goods.id.toString())
                    putString(BaseNameConstants.KEY_ADDRESS, toJson)
                }
                AppNavigator.navigation(
                    activity,
                    PageType.ShoppingPay.redirectUrl,
                    PageType.ShoppingPay.type,
                    bundle
                )
            }
        }
    }

    private fun fetchData() {
        lifecycleScope.launch {
            val response = monthViewModel.getMonthQuestionHome()
            // Stops the refresh spinner before data is checked, so it also stops when the response
            // has no data.
            binding!!.srl.finishRefresh()
            response.data?.also { data ->
                headerView.findViewById<TextView>(R.id.tv_participate)?.apply {
                    visibility = View.VISIBLE
                    // Status 0 makes the button active. Any other status shows it as already
                    // joined and replaces the click listener with an empty one.
                    if (data.questionStatus == 0) {
                        text = getString(R.string.participate_shortly)
                        setBackgroundResource(R.color.blue_54c5f8)
                        setOnClickListener {
                            checkApply(data)
                        }
                    } else {
                        text = getString(R.string.participate_already)
                        setBackgroundResource(R.color.blue16)
                        setOnClickListener { }
                    }
                }
                // Cleared first so refreshes don't stack entries. Each label is added even if its
                // range is empty. For example, a day 15 entry lands under "11-20天", and days
                // outside 1..30 are dropped.
                list.run {
                    clear()
                    add("1-10天")
                    addAll(data.weekQuestionDataList.filter { it.day in 1..10 })
                    add("11-20天")
                    addAll(data.weekQuestionDataList.filter { it.day in 11..20 })
                    add("21-30天")
                    addAll(data.weekQuestionDataList.filter { it.day in 21..30 })
                }
                adapter.run {
                    setList(list)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the button state reloads after returning from the payment page.
        fetchData()
    }

}
