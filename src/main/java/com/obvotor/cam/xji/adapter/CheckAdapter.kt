package com.obvotor.cam.xji.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list in which one item is the chosen one. */
abstract class CheckAdapter<T>(layoutResId: Int, data: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    var baseCheckPosition = 0
        private set

    /** Makes the item at position the chosen one; false when it already was. */
    fun updateCheckPosition(position: Int): Boolean {
        if (position == baseCheckPosition) return false
        val old = baseCheckPosition
        baseCheckPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
        return true
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.itemView.isSelected = holder.layoutPosition == baseCheckPosition
    }
}
