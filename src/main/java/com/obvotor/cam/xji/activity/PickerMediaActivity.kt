package com.obvotor.cam.xji.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.entity.MediaModel
import kotlinx.android.synthetic.main.activity_picker_media.*

/** Lists the device's pictures; the user ticks up to maxCount of them and confirm hands them on in tap order. */
class PickerMediaActivity : BaseActivity() {

    interface PickerListener {
        fun onPicker(mediaList: ArrayList<MediaModel>)
    }

    companion object {
        private var listener: PickerListener? = null

        @JvmStatic
        fun show(activity: Activity, type: Int, listener: PickerListener) = show(activity, type, 1, listener)

        /** type 1 lists pictures, the only kind there is. */
        @JvmStatic
        fun show(activity: Activity, type: Int, maxCount: Int, listener: PickerListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, PickerMediaActivity::class.java).putExtra("maxCount", maxCount))
        }
    }

    private val picked = ArrayList<MediaModel>()

    override fun init() {
        val maxCount = intent.getIntExtra("maxCount", 1)
        topBar.setTitle("选择图片")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        topBar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            if (picked.isEmpty()) {
                showNormalTip(topBar, "请选择图片")
            } else {
                listener?.onPicker(ArrayList(picked))
                finish()
            }
        }
        val adapter = object : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_media, loadImages()) {
            override fun convert(holder: BaseViewHolder, item: MediaModel) {
                Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_image))
                val order = picked.indexOf(item)
                holder.setText(R.id.tv_check, if (order < 0) "" else "${order + 1}")
                holder.itemView.isSelected = order >= 0
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val media = adapter.getItem(position)
            if (!picked.remove(media)) {
                if (picked.size >= maxCount) {
                    showNormalTip(topBar, "最多选择${maxCount}张")
                    return@setOnItemClickListener
                }
                picked.add(media)
            }
            adapter.notifyDataSetChanged()
        }
        recycler_media.layoutManager = GridLayoutManager(this, 3)
        recycler_media.adapter = adapter
    }

    private fun loadImages(): MutableList<MediaModel> {
        val images = ArrayList<MediaModel>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) images.add(MediaModel(it.getString(0), it.getString(1), it.getLong(2)))
        }
        return images
    }

    override fun getContentViewId() = R.layout.activity_picker_media
}
