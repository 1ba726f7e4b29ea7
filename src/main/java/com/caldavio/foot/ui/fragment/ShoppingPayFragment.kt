/*
 * Shows an order summary for one goods item and starts its payment. On each resume, fetchData
 * posts the address from the arguments to the view model and fetches the goods detail to fill the
 * price rows. The observer set up in initData copies each non-null address from the view model
 * into addressBean, so the dialog and the arguments both reach the screen the same way. A pay tap
 * needs addressBean set; otherwise the address dialog opens. A successful purchase opens the web
 * pay page with the returned payment URL.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.databinding.FragmentShoppingPayBinding
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.ui.dialog.AddressInputDialog
import com.caldavio.foot.utils.loadUriImgInFragment
import com.caldavio.foot.utils.setDarkTheme
import com.caldavio.foot.viewmodel.ShopViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ShoppingPayFragment : BaseFragment<FragmentShoppingPayBinding>(), View.OnClickListener {

    /**
     * Holds the current address as observable state and does the detail and purchase calls.
     */
    val shopViewModel by viewModels<ShopViewModel>()
    val addressInputDialog by lazy { AddressInputDialog() }
    private var goodId = ""
    /**
     * Stays uninitialized until the first non-null address arrives through the observer, and the
     * pay click checks this before calling pay.
     */
    lateinit var addressBean: AddressBean
    /**
     * Formats with at most two decimals and drops trailing zeros, so 3.0 shows as "3" and 12.5 as
     * "12.5".
     */
    private val format by lazy { DecimalFormat("#.##") }

    /**
     * This runs on every resume, so the goods detail is fetched again. The address from the
     * arguments is posted only while no address is set, so one entered in the dialog stays.
     */
    private fun fetchData() {
        arguments?.apply {
            // Gson fills an AddressBean from the JSON string in the arguments.
            getString(BaseNameConstants.KEY_ADDRESS)?.takeIf { shopViewModel.address.value == null }?.let {
                val address = Gson().fromJson(it, AddressBean::class.java)
                shopViewModel.addAddress(address)
            }
            getString(BaseNameConstants.KEY_GOOD_ID)?.let { goodsId ->
                goodId = goodsId
                // If the fetch fails or returns no data, the views keep whatever they showed
                // before.
                lifecycleScope.launch {
                    val goodDetail = shopViewModel.getShopDetail(goodsId)
                    if (goodDetail.isSuccess) {
                        goodDetail.data?.let {
                            binding?.apply {
                                ivGood.loadUriImgInFragment(this@ShoppingPayFragment, it.logoUrl)
                                tvTitle.text = it.name
                                tvPrice.text = "¥" + it.srcPrice
                                tvTotalPrice.text = "¥" + it.srcPrice
                                // The discount is the source price minus the sale price; for
                                // "99.9" and "59.9" the double difference 40.00000000000001
                                // formats to "40".
                                tvChallengePrice.text = "- ¥" + format.format(it.srcPrice.toDouble() - it.price.toDouble())
                                tvAllowancePrice.text = "¥" + it.srcShippingPrice
                                tvFare.text = "- ¥" + format.format(it.srcShippingPrice.toDouble() - it.shippingPrice.toDouble())
                                // With priceType 1 the total is the sale price plus shipping, for
                                // example 59.9 + 5 shows "¥64.9". Any other type shows only the
                                // shipping price.
                                if (it.priceType == 1) {
                                    tvCount.text = "¥" +
                                            format.format(it.price.toDouble() + it.shippingPrice.toDouble())
                                } else {
                                    tvCount.text = "¥" + it.shippingPrice
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun pay() {
        lifecycleScope.launch {
            // Reads addressBean, so it must only run after the isInitialized check in onClick.
            val payStatus = shopViewModel.buyGoods(goodId, addressBean)
            if (payStatus.isSuccess) {
                payStatus.data?.let {
                    val bundle = Bundle().apply {
                        putString("key_string_web_title", "")
                        putString("key_string_web_url", it.paymentUrl)
                    }
                    // Navigates only when the purchase succeeds and returns data; a failure does
                    // nothing visible.
                    AppNavigator.navigation(activity, PageType.WebPay.redirectUrl, PageType.WebPay.type, bundle)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        binding?.apply {
            setDarkTheme(this@ShoppingPayFragment, isDark = false)
            includeHeader.initCommonTitle("", true, R.mipmap.ic_back_left_white)
            // Both the argument address and dialog input flow through here, which is the only
            // place addressBean is assigned.
            observe(shopViewModel.address) {
                if (it != null) {
                    tvName.text = it.name
                    tvPhoneNum.text = it.phone
                    tvAddress.text = it.address
                    addressBean = AddressBean(it.name, it.phone, it.address)
                }
            }
            ivEdit.setOnClickListener(this@ShoppingPayFragment)
            ivPay.setOnClickListener(this@ShoppingPayFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_edit -> {
                // The entered values go to the view model rather than the views, so the observer
                // in initData updates the screen and addressBean.
                addressInputDialog.show(childFragmentManager) { name, phoneNum, address ->
                    shopViewModel.addAddress(AddressBean(name, phoneNum, address))
                }
            }
            R.id.iv_pay -> { //支付
                // Without an address yet, the address dialog asks for one first.
                if (::addressBean.isInitialized) pay() else onClick(binding?.ivEdit)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fetchData()
    }


}
