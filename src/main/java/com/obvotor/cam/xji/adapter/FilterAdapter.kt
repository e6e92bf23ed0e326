package com.obvotor.cam.xji.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvotor.cam.xji.R
import com.zero.magicshow.core.filter.utils.MagicFilterType

/** The camera's filters by name; the chosen one is on the camera view. */
class FilterAdapter(filters: List<MagicFilterType>) : CheckAdapter<MagicFilterType>(R.layout.item_filter, filters.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
        super.convert(holder, item)
        (holder.itemView as TextView).text = item.name
    }
}
