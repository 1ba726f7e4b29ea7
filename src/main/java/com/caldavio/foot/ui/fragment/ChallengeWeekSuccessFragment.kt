/*
 * Shows a weekly-challenge success screen with a join count read from key-value storage. Claiming
 * the award through a gold-coin dialog fills a two-column grid with goods parsed from a JSON
 * string in the fragment arguments. Tapping an in-stock good stores its id in shopBundle, then
 * branches on goodType: type 1 collects an address and opens the shopping payment page, and type 4
 * asks for a phone number, confirms it and calls recharge. recharge buys through ShopViewModel and
 * then either shows a success dialog or opens a web payment page, depending on whether paymentUrl
 * is empty.
 */
package com.caldavio.foot.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentChallengeWeekSuccessBinding
import com.caldavio.foot.model.bean.AddressBean
import com.caldavio.foot.model.bean.WalkGoodsData as GoodsData
import com.caldavio.foot.ui.dialog.AddressInputDialog
import com.caldavio.foot.ui.dialog.GoldCoinChallengeDialog
import com.caldavio.foot.ui.dialog.RechargeSuccessDialog
import com.caldavio.foot.ui.dialog.RechargeVipDialog
import com.caldavio.foot.ui.dialog.RechargeVipSureDialog
import com.caldavio.foot.utils.GsonUtil
import com.caldavio.foot.utils.KvUtil
import com.caldavio.foot.utils.loadUriImgInFragment
import com.caldavio.foot.viewmodel.ShopViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

/**
 * The fragment is its own click listener for the back, rule and award buttons and its own item
 * listener for the goods grid.
 */
@AndroidEntryPoint
class ChallengeWeekSuccessFragment : BaseFragment<FragmentChallengeWeekSuccessBinding>(), View.OnClickListener,
        OnItemClickListener {

    /**
     * Created once on first use and reused for every tap on the award button.
     */
    private val awardDialog by lazy { GoldCoinChallengeDialog() }

    val addressInputDialog by lazy { AddressInputDialog() }

    val bundle by lazy { Bundle() }
    /**
     * Shared across item taps: each tap overwrites KEY_GOOD_ID, and a type 1 purchase adds
     * KEY_ADDRESS, which nothing here removes.
     */
    val shopBundle by lazy { Bundle() }

    val shopViewModel by viewModels<ShopViewModel>()

    private val rechargeVipDialog by lazy { RechargeVipDialog() }

    private val rechargeVipSureDialog by lazy { RechargeVipSureDialog() }

    internal val rechargeSuccessDialog by lazy { RechargeSuccessDialog() }

    /**
     * Two goods per row.
     */
    private val layoutManager by lazy {
        GridLayoutManager(context, 2)
    }

    /**
     * The adapter is given this same list instance, so clear and addAll on it change the rows once
     * notifyDataSetChanged runs.
     */
    val datas by lazy { mutableListOf<GoodsData>() }

    val adapter: BaseQuickAdapter<GoodsData, BaseViewHolder> by lazy {
        object :
                BaseQuickAdapter<GoodsData, BaseViewHolder>(R.layout.item_challenge_week_success, datas) {
            override fun convert(holder: BaseViewHolder, item: GoodsData) {
                holder.getView<ImageView>(R.id.iv_good)
                        .loadUriImgInFragment(this@ChallengeWeekSuccessFragment, item.logoUrl)
                val tvPrice = holder.getView<TextView>(R.id.tv_price)
                val tvSrcPrice = holder.getView<TextView>(R.id.tv_srcprice)
                // ORs the strike-through bit into the existing flags so other paint flags are
                // kept, and setting it again on a recycled holder changes nothing.
                tvSrcPrice.paint.flags = tvSrcPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // Chooses the format strings: the money pair for 1, the coupon pair for 2, and the
                // coin pair for any other value, including 0.
                when (item.priceType) {
                    1 -> {
                        tvPrice.text = String.format(getString(R.string.real_pay_money), item.price)
                        tvSrcPrice.text = String.format(getString(R.string.srcprice_money), item.srcPrice)
                    }

                    2 -> {
                        tvPrice.text = String.format(getString(R.string.real_pay_coupon), item.price)
                        tvSrcPrice.text = String.format(getString(R.string.srcprice_coupon), item.srcPrice)
                    }

                    else -> {
                        tvPrice.text = String.format(getString(R.string.real_pay_coin), item.price)
                        tvSrcPrice.text = String.format(getString(R.string.srcprice_coin), item.srcPrice)
                    }
                }
            }
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so the request is cancelled with the fragment. A
     * failed response or null data does nothing and shows no message.
     */
    internal fun recharge(phone: String, goodId: String) {
        shopViewModel.run {
            lifecycleScope.launch {
                val bean = AddressBean(phone = phone)
                val entity = buyGoods(goodId, bean)
                if (entity.isSuccess) {
                    val data = entity.data
                    data?.run {
                        // An empty paymentUrl means the order needs no payment; the success dialog
                        // receives orderId and finishes the activity from its callback.
                        if (this.paymentUrl.isEmpty()) {
                            //无需支付，直接提示成功
                            rechargeSuccessDialog.show(
                                    childFragmentManager,
                                    this.orderId
                            ) {
                                activity?.finish()
                            }
                        } else {
                            //跳转网页支付
                            Bundle().run {
                                // The page title is passed empty, and the URL is the paymentUrl
                                // returned by buyGoods.
                                putString("key_string_web_title", "")
                                putString("key_string_web_url", paymentUrl)
                                AppNavigator.navigation(
                                        activity,
                                        PageType.WebPay.redirectUrl,
                                        PageType.WebPay.type,
                                        this
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        binding?.run {
            // Falls back to 1100 when no value is stored under key_week_join.
            val joinCount = KvUtil.decodeInt("key_week_join", 1100)
            tvJoin.text = String.format(getString(R.string.join_count), joinCount)
            rvContent.layoutManager = layoutManager
            rvContent.adapter = adapter
            // Grid item taps are only handled after this registration in initData.
            adapter.setOnItemClickListener(this@ChallengeWeekSuccessFragment)
            ivBack.setOnClickListener(this@ChallengeWeekSuccessFragment)
            btnRule.setOnClickListener(this@ChallengeWeekSuccessFragment)
            btnAward.setOnClickListener(this@ChallengeWeekSuccessFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> activity?.finish()
            R.id.btn_rule -> {
                //活动规则
                AppNavigator.navigation(
                        activity,
                        BaseProtocolUrlConstants.NEW_ACT_DESC,
                        PageType.Href.type, Bundle()
                        , getString(R.string.activity_desc)
                )
            }
            R.id.btn_award -> {
                //领取奖励
                awardDialog.show(childFragmentManager, "", "") {
                    //领完变成灰色
                    binding?.run {
                        btnAward.isEnabled = false
                        btnAward.text = getString(R.string.get_already)
                        btnAward.setBackgroundResource(R.drawable.shape_btn_awarded)
                        tvJoin.visibility = View.GONE
                        viewAward.visibility = View.GONE
                        tvAwardTitle.visibility = View.VISIBLE
                        llAward.visibility = View.INVISIBLE
                        rvContent.visibility = View.VISIBLE
                        // With null arguments the grid is shown but stays empty.
                        arguments?.run {
                            // KEY_AWARD_GOODS is read as a JSON array of goods and parsed again
                            // each time this callback runs.
                            val list = GsonUtil.fromJsonArray(
                                    getString(BaseNameConstants.KEY_AWARD_GOODS),
                                    GoodsData::class.java
                            )
                            // Clearing before adding keeps a repeated callback from duplicating
                            // rows.
                            datas.clear()
                            datas.addAll(list)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A haveStock of 0 shows a sold-out toast and stops; any other value goes on to purchase.
        if (datas[position].haveStock == 0) {
            ToastUtils.showShort(getString(R.string.sorry_sold_out))
            return
        }
        val goodType = datas[position].goodType
        // The numeric id is turned into a string, for example 25 becomes "25".
        val goodId = datas[position].id.toString()
        shopBundle.putString(BaseNameConstants.KEY_GOOD_ID, goodId)
        // goodType values other than 1 and 4 only store the id and do nothing more.
        when (goodType) {
            1 -> {
                //实物
                addressInputDialog.show(childFragmentManager) { name, phone, address ->
                    val bean = AddressBean(
                            name = name,
                            phone = phone,
                            address = address
                    )
                    shopBundle.run {
                        // The address is serialized with Gson under KEY_ADDRESS, next to the good
                        // id, before navigating.
                        putString(BaseNameConstants.KEY_ADDRESS, Gson().toJson(bean))
                        AppNavigator.navigation(
                                activity,
                                PageType.ShoppingPay.redirectUrl,
                                PageType.ShoppingPay.type,
                                this
                        )
                    }
                }
            }

            4 -> {
                //话费
                val num = datas[position].price
                rechargeVipDialog.show(
                        childFragmentManager,
                        num
                ) { phone ->
                    rechargeVipSureDialog.show(childFragmentManager, phone) {
                        recharge(phone, goodId)
                    }
                }
            }
        }
    }
}
