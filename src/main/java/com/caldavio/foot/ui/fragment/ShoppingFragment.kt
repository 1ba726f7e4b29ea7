/*
 * Shows the shop's goods in a two-column grid, loaded 20 at a time from ShopViewModel, where a
 * refresh reloads page 1 and load-more appends the next page. pageNo is the shared cursor:
 * onResume and refresh set it to 1, load-more raises it, and fetchData reads it when it starts and
 * lowers it again if a later page fails. Each successful fetch also shows the coupon and coin
 * counts in the header and stores them in bundleRecord for the exchange record page. Item taps and
 * the two header links open pages through AppNavigator.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseNameConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentShoppingBinding
import com.caldavio.foot.model.bean.WalkGoodsData
import com.caldavio.foot.utils.initRefresh
import com.caldavio.foot.utils.loadUriImgInFragment
import com.caldavio.foot.viewmodel.ShopViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ShoppingFragment : BaseFragment<FragmentShoppingBinding>(), OnItemClickListener, View.OnClickListener {

    /**
     * Reused for every item tap, so the good id key is overwritten on each tap rather than a new
     * Bundle being built.
     */
    val bundle by lazy {
        Bundle()
    }

    /**
     * Holds the counts from the last successful fetch and is empty until one succeeds.
     */
    val bundleRecord by lazy {
        Bundle()
    }

    var pageNo: Int = 1

    val shopViewModel: ShopViewModel by viewModels()

    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, 2)
    }

    /**
     * The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
     * updates the grid.
     */
    val list: MutableList<WalkGoodsData> by lazy { mutableListOf<WalkGoodsData>() }

    val adapter: BaseQuickAdapter<WalkGoodsData, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<WalkGoodsData, BaseViewHolder>(
            R.layout.item_shopping,
            list
        ) {
            override fun convert(holder: BaseViewHolder, item: WalkGoodsData) {
                holder.getView<ImageView>(R.id.iv_good).loadUriImgInFragment(
                    this@ShoppingFragment,
                    item.logoUrl
                )

                // Only 1 and 2 have their own formats, so any other priceType, including 0, is
                // shown with the coin format.
                val price = when (item.priceType) {
                    1 -> String.format(getString(R.string.cash), item.price)
                    2 -> String.format(getString(R.string.coupon), item.price)
                    else -> String.format(getString(R.string.coin), item.price)
                }

                holder.setText(R.id.tv_price, price)

                holder.setText(R.id.tv_name, item.name)

                val stock = String.format(getString(R.string.stock_part), item.haveStock)

                holder.setText(R.id.tv_count, stock)

                val ivLimit = holder.getView<ImageView>(R.id.iv_limit)

                // Compared as text, so only exactly "0" hides the limit icon and every other value
                // shows it.
                when (item.restrictionType) {
                    "0" -> { // 不限购
                        ivLimit.visibility = View.GONE
                    }
                    else -> { // 限购
                        ivLimit.visibility = View.VISIBLE
                    }
                }

                val ivOut = holder.getView<ImageView>(R.id.iv_out)

                // Only a stock of exactly 0 shows the out-of-stock badge.
                when (item.haveStock) {
                    0 -> { // 无库存
                        ivOut.visibility = View.VISIBLE
                    }
                    else -> { // 有库存
                        ivOut.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun fetchData() {
        lifecycleScope.launch {
            // Copied at launch so the code knows which indicator to close and which page this
            // result belongs to, even if pageNo changes during the request. Example: page 3 fails
            // while pageNo is still 3, so pageNo drops to 2 and the next load-more asks for page 3
            // again.
            val page = pageNo
            val result = shopViewModel.getShopGoods(page.toString(), 20.toString())
            // A failed page ends its indicator, and a failed later page is asked for again next time.
            if (!result.isSuccess || result.data == null) {
                if (page == 1) binding?.srl?.finishRefresh() else binding?.srl?.finishLoadMore()
                if (page > 1 && pageNo == page) pageNo--
            }
            // A success with null data was already handled above and returns at the next step.
            if (!result.isSuccess)
                return@launch

            val shopBean = result.data ?: return@launch

            bundleRecord.putInt(BaseNameConstants.KEY_COIN_COUNT, shopBean.goldCount)
            bundleRecord.putInt(BaseNameConstants.KEY_COUPON_COUNT, shopBean.couponCount)

            binding?.run {
                tvCoupon.text = String.format(
                    getString(R.string.coupon),
                    shopBean.couponCount.toString()
                )

                tvCoin.text = String.format(
                    getString(R.string.coin),
                    shopBean.goldCount.toString()
                )
            }

            // 关闭加载动画
            if (page == 1) {
                binding!!.srl.finishRefresh()
                // The old items are cleared only once page 1 has arrived, so a failed refresh
                // leaves them on screen.
                list.clear()
            } else {
                binding!!.srl.finishLoadMore()
                // An empty later page does not lower pageNo, so the next load-more asks for the
                // page after it.
                if (shopBean.walkGoodsDataList.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.no_more_data))
                }
            }

            list.addAll(shopBean.walkGoodsDataList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Closes the other indicator so only the one matching this request stays active while the
     * fetch runs.
     */
    private fun onFreshAndLoadMore(isRefresh: Boolean, refreshLayout: RefreshLayout) {
        if (isRefresh) {
            pageNo = 1
            refreshLayout.finishLoadMore()
        } else {
            pageNo += 1
            refreshLayout.finishRefresh()
        }

        fetchData()
    }

    override fun initData() {
        super.initData()

        binding?.run {

            initCommonTitle(includeHeader, getString(R.string.title_shopping))

            rvList.layoutManager = layoutManager

            rvList.adapter = adapter

            // Forwards each gesture, with its refresh or load-more flag, to onFreshAndLoadMore.
            srl.initRefresh { isRefresh, refreshLayout ->
                this@ShoppingFragment.onFreshAndLoadMore(isRefresh, refreshLayout)
            }

            adapter.setOnItemClickListener(this@ShoppingFragment)

            tvMyOrder.setOnClickListener(this@ShoppingFragment)

            tvExchangeRecord.setOnClickListener(this@ShoppingFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_my_order -> {
                AppNavigator.navigation(activity, PageType.MyOrder.redirectUrl)
            }

            R.id.tv_exchange_record -> {
                PageType.ExchangeRecord.let {
                    AppNavigator.navigation(activity, it.redirectUrl, it.type, bundleRecord)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes list directly because the adapter shows list in the same order.
        bundle.putString(BaseNameConstants.KEY_GOOD_ID, list[position].id.toString())
        PageType.ShoppingDetail.let {
            AppNavigator.navigation(activity, it.redirectUrl, it.type, bundle)
        }
    }

    override fun onResume() {
        super.onResume()

        // Each time the screen resumes it reloads from page 1, which replaces any later pages
        // already loaded.
        pageNo = 1

        fetchData()
    }
}
