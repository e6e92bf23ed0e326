package com.obvotor.cam.xji.activity

import android.content.Context
import android.graphics.BitmapFactory
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.util.ThisUtils
import kotlinx.android.synthetic.main.activity_picture.*
import org.jetbrains.anko.startActivity

/** Beautify: shows the picture, hands it to the mosaic screen, and saves it to the album. */
class PictureEditorActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<PictureEditorActivity>("Picture" to path)
        }
    }

    override fun init() {
        topBar.setTitle("美化")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        val picture = BitmapFactory.decodeFile(intent.getStringExtra("Picture"))
        if (picture == null) {
            showNormalTip(topBar, "图片错误")
            return
        }
        iv_picture.setImageBitmap(picture)
        topBar.addRightTextButton("马赛克", R.id.top_bar_right_text).setOnClickListener {
            // Without a path the mosaic screen works on this bitmap
            ThisUtils.pictureBitmap = picture
            startActivity<PsMosaicActivity>()
        }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            savePicture(picture)
        }
    }

    override fun getContentViewId() = R.layout.activity_picture
}
