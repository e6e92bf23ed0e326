package com.obvotor.cam.xji.activity

import android.graphics.BitmapFactory
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import kotlinx.android.synthetic.main.activity_jq.*

/** Crop: the picture of the "picturePath" extra under a crop box; save writes the boxed part to the album. */
class JqActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("裁剪")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        val picture = BitmapFactory.decodeFile(intent.getStringExtra("picturePath"))
        if (picture == null) {
            showNormalTip(topBar, "图片错误")
            return
        }
        crop_image_view.setImageBitmap(picture)
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            savePicture(crop_image_view.croppedBitmap)
        }
    }

    override fun getContentViewId() = R.layout.activity_jq
}
