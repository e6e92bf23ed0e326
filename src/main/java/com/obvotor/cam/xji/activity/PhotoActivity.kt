package com.obvotor.cam.xji.activity

import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.util.ThisUtils
import kotlinx.android.synthetic.main.activity_picture.*

/** Shows the photo just taken; save puts it in the album. */
class PhotoActivity : BaseActivity() {

    override fun init() {
        val photo = ThisUtils.currentPhoto
        if (photo == null) {
            finish()
            return
        }
        topBar.setTitle("照片")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            savePicture(photo)
        }
        iv_picture.setImageBitmap(photo)
    }

    override fun getContentViewId() = R.layout.activity_picture
}
