/*
 * Binds each banner page by loading its item, a URL string, into the holder's image view with
 * Glide.
 */
package com.caldavio.foot.ui.adapter

import com.bumptech.glide.Glide
import com.youth.banner.holder.BannerImageHolder

/**
 * 商品详情的轮播图：用 Glide 按地址加载每一张。
 * 数据类型写作 Any，以配合页面里的 Banner<Any, BannerImageAdapter>。
 */
class BannerImageAdapter(urls: List<String>) :
    com.youth.banner.adapter.BannerImageAdapter<Any>(urls) {

    override fun onBindView(holder: BannerImageHolder?, data: Any?, position: Int, size: Int) {
        // There is nothing to load into without a holder.
        holder ?: return
        Glide.with(holder.imageView).load(data).into(holder.imageView)
    }
}
