/*
 * Shows one shop item: fetchData loads its detail through ShopViewModel, fills a header view
 * (banner, price label, purchase limit, stock) and an image list, and stores price, goodType,
 * haveStock, turn and goodId in fields. onClick on the commit button acts only on those stored
 * fields, so it depends on a fetch having succeeded. Until then haveStock stays 0 and a click
 * shows the sold-out toast. With stock, a shortfall posts a tab index over EventBus and opens the
 * main page. Otherwise goodType 4 runs two phone dialogs and then recharge, and goodType 1
 * collects an address and opens the pay page; recharge buys the item and then shows a success
 * dialog or opens a web payment page.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentShoppingDetailBinding
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.IndexBean
import com.caldavio.foot.ui.activity.MainActivity
import com.caldavio.foot.ui.adapter.BannerImageAdapter
import com.caldavio.foot.ui.dialog.AddressInputDialog
import com.caldavio.foot.ui.dialog.RechargeSuccessDialog
import com.caldavio.foot.ui.dialog.RechargeVipDialog
import com.caldavio.foot.ui.dialog.RechargeVipSureDialog
import com.caldavio.foot.utils.GsonUtil
import com.caldavio.foot.utils.loadUriBitmapInFragment
import com.caldavio.foot.utils.toBeanList
import com.caldavio.foot.viewmodel.ShopViewModel
import com.youth.banner.Banner
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class ShoppingDetailFragment :
    BaseFragment<FragmentShoppingDetailBinding>(FragmentShoppingDetailBinding::inflate),
    View.OnClickListener {

    val shopViewModel by viewModels<ShopViewModel>()
    /**
     * Shared by fetchData, which puts the good id, and the address path of onClick, which adds the
     * address JSON; ShoppingPay receives both in this one bundle.
     */
    val bundle by lazy { Bundle() }
    /**
     * Backing list handed to the adapter; fetchData clears and refills it on every successful
     * load.
     */
    val datas by lazy { mutableListOf<String>() }
    /**
     * Inflated with no parent, then attached as the list header in initData; fetchData finds its
     * child views by id on this instance.
     */
    val header: View by lazy {
        layoutInflater.inflate(
            R.layout.layout_header_shopping_detail,
            null,
            false
        )
    }
    /**
     * Only 1 and 4 are handled in onClick; any other value does nothing on click when turn is 0.
     */
    private var goodType = 0//1需填写地址，4充值

    /**
     * Stays 0 until a fetch succeeds, so clicks before that show the sold-out toast.
     */
    private var haveStock = 0//0为无库存

    /**
     * Derived in fetchData from priceType and the user's coupon or gold count.
     */
    private var turn = 0//0可直接兑换，1金币不足，2优惠券不足

    /**
     * Each item is an image URI from the detail JSON, loaded into iv_image with this fragment as
     * the load owner.
     */
    val adapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_image,
            datas
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<ImageView>(R.id.iv_image)
                    .loadUriBitmapInFragment(this@ShoppingDetailFragment, item)
            }
        }
    }

    private val addressInputDialog by lazy { AddressInputDialog() }

    private val rechargeVipDialog by lazy { RechargeVipDialog() }

    private val rechargeVipSureDialog by lazy { RechargeVipSureDialog() }

    private val rechargeSuccessDialog by lazy { RechargeSuccessDialog() }

    /**
     * Kept as the server string; passed to the VIP recharge dialog.
     */
    private var price = ""

    /**
     * Used by recharge as the id of the item to buy.
     */
    private var goodId = ""

    private fun fetchData() {
        // Without a good id argument nothing loads and the fields keep their defaults.
        val key = arguments?.getString(BaseNameConstants.KEY_GOOD_ID) ?: return
        bundle.putString(BaseNameConstants.KEY_GOOD_ID, key)
        // Runs in the fragment's lifecycle scope, so the request stops with the fragment.
        lifecycleScope.launch {
            val result = shopViewModel.getShopDetail(key)
            // On failure, or when data is null, the views and stored fields stay as they were.
            if (result.isSuccess) {
                result.data?.run data@{
                    binding.run {
                        header.findViewById<Banner<Any, BannerImageAdapter>>(R.id.banner)
                            .setAdapter(BannerImageAdapter(posterUrl.toBeanList()))
                        header.findViewById<TextView>(R.id.tv_change).run {
                            // priceType 1 is a cash price with no balance check, 2 is coupons, and
                            // any other value is treated as gold coins. Example: priceType 2,
                            // price "50", couponCount 30 gives 30 < 50.0, so the button shows the
                            // shortfall text and turn becomes 2.
                            when (priceType) {
                                1 -> {
                                    text = String.format(
                                        getString(R.string.exchange_yuan),
                                        this@data.price
                                    )
                                    tvGoPay.text = getString(R.string.goto_pay)
                                    turn = 0
                                }
                                2 -> {
                                    text = String.format(
                                        getString(R.string.exchange_coupon),
                                        this@data.price
                                    )
                                    // Compares the balance with the price parsed as a double, so
                                    // prices such as "12.5" are compared exactly.
                                    if (couponCount < this@data.price.toDouble()) {
                                        tvGoPay.text = String.format(
                                            getString(R.string.less_need_more),
                                            getString(R.string.coupon_cash),
                                            getString(R.string.coupon_cash)
                                        )
                                        turn = 2
                                    } else {
                                        tvGoPay.text = String.format(
                                            getString(R.string.coupon_exchange),
                                            this@data.price
                                        )
                                        turn = 0
                                    }
                                }
                                else -> {
                                    text = String.format(
                                        getString(R.string.exchange_coin),
                                        this@data.price
                                    )
                                    // Same check as the coupon branch but against goldCount; a
                                    // shortfall sets turn 1, which routes the click to the coins
                                    // tab.
                                    if (goldCount < this@data.price.toDouble()) {
                                        tvGoPay.text = String.format(
                                            getString(R.string.less_need_more),
                                            getString(R.string.goldcoin),
                                            getString(R.string.goldcoin)
                                        )
                                        turn = 1
                                    } else {
                                        tvGoPay.text = String.format(
                                            getString(R.string.coin_exchange),
                                            this@data.price
                                        )
                                        turn = 0
                                    }
                                }
                            }
                        }

                        header.findViewById<TextView>(R.id.tv_name).run {
                            text = this@data.name
                        }

                        header.findViewById<TextView>(R.id.tv_limited).run {
                            // "0" hides the label with INVISIBLE, so it keeps its layout space.
                            // Any value other than "0", "1" or "2" leaves the visibility as it
                            // already was.
                            when (restrictionType) {
                                "0" -> visibility = View.INVISIBLE
                                "1" -> {
                                    visibility = View.VISIBLE
                                    text = String.format(
                                        getString(R.string.everyday_exchange_part),
                                        this@data.restrictionCount
                                    )
                                }
                                "2" -> {
                                    visibility = View.VISIBLE
                                    text = String.format(
                                        getString(R.string.everybody_exchange_part),
                                        this@data.restrictionCount
                                    )
                                }
                                else -> {}
                            }
                        }
                        header.findViewById<TextView>(R.id.tv_have).run {
                            text =
                                String.format(getString(R.string.stock_part), this@data.haveStock)
                        }
                        // These copies are what onClick and recharge read later; they are written
                        // only after the views are filled.
                        this@ShoppingDetailFragment.price = this@data.price
                        this@ShoppingDetailFragment.goodType = this@data.goodType
                        this@ShoppingDetailFragment.haveStock = this@data.haveStock
                        this@ShoppingDetailFragment.goodId = this@data.id.toString()
                        datas.clear()
                        // detail is a JSON array of image URI strings.
                        datas.addAll(GsonUtil.fromJsonArray(this@data.detail, String::class.java))
                        // A full refresh, since the whole list is replaced.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        binding.run {
            initCommonTitle(includeHeader, getString(R.string.title_shopping_detail))
            rvContent.adapter = adapter
            // The header is attached before fetchData runs, so the values fetchData writes into it
            // are shown in the list.
            adapter.addHeaderView(header)
            ivCommit.setOnClickListener(this@ShoppingDetailFragment)
            fetchData()
        }
    }

    override fun onClick(v: View?) {
        // Only the commit button is registered with this listener.
        when (v?.id) {
            R.id.iv_commit -> {
                // The stock check comes first, so an item that is out of stock never reaches the
                // balance or type handling.
                if (haveStock == 0) {
                    ToastUtils.showShort(getString(R.string.sorry_sold_out))
                    return
                }
                // Each shortfall posts its own tab before opening the main page: the coins tab for
                // gold coins, the eggs tab for coupons.
                when (turn) {
                    1 -> {
                        EventBus.getDefault().post(IndexBean(MainActivity.INDEX_COINS))
                        AppNavigator.navigation(activity, PageType.Main.redirectUrl)
                    }
                    2 -> {
                        EventBus.getDefault().post(IndexBean(MainActivity.INDEX_EGGS))
                        AppNavigator.navigation(activity, PageType.Main.redirectUrl)
                    }
                    // Either a cash price or enough coupons or coins.
                    0 -> {
                        when (goodType) {
                            // Chain: the VIP dialog shows the price and returns a phone number,
                            // the confirm dialog shows that phone, and confirming calls recharge
                            // with it.
                            4 -> {
                                rechargeVipDialog.show(childFragmentManager, price) { phone ->
                                    rechargeVipSureDialog.show(childFragmentManager, phone) {
                                        recharge(phone)
                                    }
                                }
                            }
                            // The entered name, phone and address become an AddressBean, which is
                            // stored as JSON under KEY_ADDRESS next to the good id already in
                            // bundle.
                            1 -> {
                                addressInputDialog.show(childFragmentManager) { name, phone, address ->
                                    bundle.putString(
                                        BaseNameConstants.KEY_ADDRESS,
                                        AddressBean(name, phone, address).run {
                                            Gson().toJson(this)
                                        }
                                    )
                                    AppNavigator.navigation(
                                        activity,
                                        PageType.ShoppingPay.redirectUrl,
                                        PageType.ShoppingPay.type,
                                        bundle
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun recharge(phone: String) {
        // A recharge needs only the phone, so the other address fields keep their defaults.
        val address = AddressBean(phone = phone)
        lifecycleScope.launch {
            val result = shopViewModel.buyGoods(goodId, address)
            if (result.isSuccess) {
                result.data?.run {
                    // An empty paymentUrl means no further payment step is needed: the success
                    // dialog shows the order id, and its callback finishes the host activity.
                    if (paymentUrl.isEmpty()) {
                        rechargeSuccessDialog.show(
                            childFragmentManager,
                            orderId
                        ) { activity?.finish() }
                    } else {
                        // A fresh bundle is used for the web page, so the shared shopping bundle
                        // is not changed; the title is left blank and the payment URL is what gets
                        // loaded.
                        val webBundle = Bundle()
                        webBundle.putString("key_string_web_title", "")
                        webBundle.putString("key_string_web_url", paymentUrl)
                        AppNavigator.navigation(
                            activity,
                            PageType.WebPay.redirectUrl,
                            PageType.WebPay.type,
                            webBundle
                        )
                    }
                }
            }
        }
    }
}
