package com.obvotor.cam.xji.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvotor.cam.xji.R

/** The GIF's pictures; the chosen one is shown on the canvas. */
class GifAdapter(paths: MutableList<String>) : CheckAdapter<String>(R.layout.item_image, paths) {

    override fun convert(holder: BaseViewHolder, item: String) {
        super.convert(holder, item)
        Glide.with(context).load(item).into(holder.itemView as ImageView)
    }
}
