/*
 * Shows orders in a paged list with pull-to-refresh and load-more, and lets the user open payment
 * for unpaid orders. Each resume and each pull-to-refresh sets pageNo to 1 and calls fetchData,
 * while load-more raises pageNo first. fetchData asks OrderViewModel for that page, then replaces
 * or extends the shared list, which the adapter binds into order rows. Tapping a row with status 1
 * opens its payment URL. The contact view opens customer service and the back view finishes the
 * activity.
 */
package com.caldavio.foot.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.caldavio.foot.AppNavigator
import com.caldavio.foot.R
import com.caldavio.foot.base.BaseFragment
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.constants.PageType
import com.caldavio.foot.databinding.FragmentMyOrderBinding
import com.caldavio.foot.model.bean.BaseEntity
import com.caldavio.foot.model.bean.OrderBean
import com.caldavio.foot.utils.TimeUtil
import com.caldavio.foot.utils.initRefresh
import com.caldavio.foot.utils.loadUriImgInFragment
import com.caldavio.foot.utils.setPaddingSmart
import com.caldavio.foot.viewmodel.OrderViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyOrderFragment : BaseFragment<FragmentMyOrderBinding>(), View.OnClickListener,
    OnItemClickListener {
    val orderViewModel: OrderViewModel by viewModels()

    /**
     * The page the next fetchData asks for, counted from 1. Refresh and resume set it to 1,
     * load-more raises it, and a failed or null later page lowers it again.
     */
    var pageNo = 1
    /**
     * The adapter is given this list when it is built, so fetchData changes it in place and then
     * notifies. onItemClick reads rows from it by position.
     */
    val list by lazy { arrayListOf<OrderBean>() }
    val adapter:BaseQuickAdapter<OrderBean,BaseViewHolder> by lazy{
        object : BaseQuickAdapter<OrderBean,BaseViewHolder>(R.layout.item_my_order,list){
            override fun convert(holder: BaseViewHolder, item: OrderBean) {
                val ivGood = holder.getView<ImageView>(R.id.iv_good)
                ivGood.loadUriImgInFragment(this@MyOrderFragment,item.walkGoodsData.logoUrl)
                val tvStatus = holder.getView<TextView>(R.id.tv_status)
                // Status 1 gets a red label, 4 gets its own black label, and any other value gets
                // a third black label.
                when(item.status){
                    1->{
                        tvStatus.text = "待支付"
                        tvStatus.setTextColor(ContextCompat.getColor(context,R.color.red_dc1729))
                    }
                    4->{
                        tvStatus.text = "已关闭"
                        tvStatus.setTextColor(ContextCompat.getColor(context,R.color.black))
                    }
                    else->{
                        tvStatus.text = "已支付"
                        tvStatus.setTextColor(ContextCompat.getColor(context,R.color.black))
                    }
                }
                holder.setText(R.id.tv_id,"订单号："+item.orderId)
                holder.setText(R.id.tv_title,item.walkGoodsData.name)
                holder.setText(R.id.tv_time,"下单时间："+TimeUtil.getTime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),item.createTime))
                holder.setText(R.id.tv_price,"¥"+item.walkGoodsData.srcPrice)
                // The discount is srcPrice minus realPay, shown with at most two decimals; srcPrice
                // "30" and realPay "25" show "¥5".
                holder.setText(R.id.tv_discount,"¥"+DecimalFormat("#.##").format(item.walkGoodsData.srcPrice.toDouble()-item.realPay.toDouble()))
                holder.setText(R.id.tv_pay,"¥"+item.realPay)
            }
        }
    }


    /**
     * Loads pageNo in pages of 20. Page 1 replaces the list and later pages append to it. A failed
     * response or null data leaves the list as it is, ends the load-more and steps pageNo back.
     */
    private fun fetchData(){
        lifecycleScope.launch {
            // Any refresh spinner stops as soon as the load starts, before the response arrives.
            binding.srl.finishRefresh()
            // The page is captured before the suspending call because a refresh or resume may
            // change pageNo while the call waits.
            val page = pageNo
            val entity:BaseEntity<List<OrderBean>> =
                orderViewModel.getOrders(
                    page.toString(),
                    20.toString()
                )
            if(!entity.isSuccess || entity.data == null){
                binding.srl.finishLoadMore()
                // Only a later page is stepped back, and only if pageNo did not move in the
                // meantime. A load-more that raised pageNo to 3 and failed leaves it at 2, so the
                // next load-more asks for 3 again.
                if(page > 1 && pageNo == page) pageNo--
            }
            if(entity.isSuccess){
                val data = entity.data
                if(data!=null){
                    if(page==1){
                        binding.srl.finishRefresh()
                        list.clear()
                    }else{
                        binding.srl.finishLoadMore()
                        // An empty later page adds nothing and shows the no-more-data toast, and
                        // pageNo stays raised.
                        if(data.isEmpty()){
                            ToastUtils.showShort(getString(R.string.no_more_data))
                        }
                    }
                    list.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


    private fun onFreshAndLoadMore(isRefresh:Boolean,refreshLayout: RefreshLayout){
        if(isRefresh){
            // A refresh restarts at page 1 and ends a pending load-more. A load-more moves to the
            // next page and ends a pending refresh.
            pageNo = 1
            refreshLayout.finishLoadMore()
        }else{
            pageNo++
            refreshLayout.finishRefresh()
        }
        fetchData()
    }


    /** ============================初始化==================================== */
    override fun initData() {
        super.initData()
        binding?.apply {
            llRoot.setPaddingSmart()
            rvList.adapter = adapter
            // Pull and load-more gestures reach onFreshAndLoadMore through initRefresh.
            srl.initRefresh(this@MyOrderFragment::onFreshAndLoadMore)
            tvContact.setOnClickListener(this@MyOrderFragment)
            ivBack.setOnClickListener(this@MyOrderFragment)
            adapter.setOnItemClickListener(this@MyOrderFragment)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_contact -> {
                // Opens the customer service address as an Href page, using the customer-service
                // string as its title.
                AppNavigator.navigation(activity, BaseProtocolUrlConstants.CUSTOMER,PageType.Href.type,Bundle(),getString(R.string.my_customer_service))
            }
            R.id.iv_back -> {
                activity?.finish()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only rows with status 1 react to taps. They open the order's paymentUrl in the WebPay
        // page with an empty title, and taps on other rows do nothing.
        if(list[position].status == 1){
            val bundle = Bundle()
            bundle.putString("key_string_web_title","")
            bundle.putString("key_string_web_url",list[position].paymentUrl)
            AppNavigator.navigation(activity, PageType.WebPay.redirectUrl,PageType.WebPay.type,bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume rebuilds the list from page 1.
        pageNo = 1
        fetchData()
    }
}
