package com.obvotor.cam.xji.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.util.ThisUtils

/** The stickers of ThisUtils.getSticker(), in its order. */
class StickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_image, ThisUtils.getSticker()) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        (holder.itemView as ImageView).setImageResource(item)
    }
}
