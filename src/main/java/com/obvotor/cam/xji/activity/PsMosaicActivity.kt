/*
 * Lets the user paint a mosaic over one picture and save the result as a JPEG. The picture comes
 * either from a file path passed in the "Picture" extra and loaded with Glide, or from the bitmap
 * already held in ThisUtils.pictureBitmap. With neither, the screen closes. Both routes end in
 * showPicture, which sizes the mosaic view to the bitmap's aspect ratio. The confirm button only
 * calls showVideoAd; saving happens later in adCloseCallBack, and only when the mosaic view
 * reports isMosaic.
 */
package com.obvotor.cam.xji.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.ad.AdActivity
import com.obvotor.cam.xji.util.ImageUtils
import com.obvotor.cam.xji.util.ThisUtils

import kotlinx.android.synthetic.main.activity_ps_mosaic.*

import org.jetbrains.anko.startActivity

class PsMosaicActivity : AdActivity() {

    companion object {
        /**
         * Opens the screen in path mode; a null or empty picture string makes it fall back to the
         * shared bitmap.
         */
        fun show(context: Context?, picture: String) {
            context?.startActivity<PsMosaicActivity>("Picture" to picture)
        }
    }

    /**
     * True when a non-empty path was passed, so the bitmap is loaded asynchronously instead of
     * being read from ThisUtils.
     */
    private var mJustMosaic = false

    override fun init() {
        topBar.setTitle("马赛克")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            showVideoAd()
        }

        // Must run before the check below, because it sets mJustMosaic from the intent.
        loadPicture()

        if (!mJustMosaic) {
            if (ThisUtils.pictureBitmap == null) {
                finish()
                return
            } else {
                showPicture()
            }
        }
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The label shows progress plus 10, so progress 0 reads 10 and progress 40 reads 50.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_size.text = "${progress + 10}"
            }

            // The brush size is applied only when the drag ends, using the same offset of 10 as
            // the label.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mosaic.setMosaicSize(sb_size.progress + 10f)
            }
        })
        qib_undo.setOnClickListener {
            mosaic.undo()
        }
        qib_clear.setOnClickListener {
            mosaic.clear()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    private var mSaveTurn: ActivityResultLauncher<Intent>? = null
    private fun loadPicture() {
        val path = intent.getStringExtra("Picture")
        mJustMosaic = !(path == null || path.isEmpty())
        if (mJustMosaic) {
            mSaveTurn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    finish()
                }
            }

            showLoadingC("")
            // The loaded bitmap replaces the shared ThisUtils.pictureBitmap; on failure only a tip
            // is shown, and the screen stays open with no picture.
            Glide.with(this).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    ThisUtils.pictureBitmap = resource
                    showPicture()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    showNormalTip(topBar, "图片错误")
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun showPicture() {
        // Posted so that fl_picture has been laid out and its width and height are no longer zero.
        fl_picture.post {
            val params = mosaic.layoutParams
            val pictureRatio = ThisUtils.pictureBitmap!!.width.toFloat() / ThisUtils.pictureBitmap!!.height
            val layoutRatio = fl_picture.width.toFloat() / fl_picture.height
            // Fits the picture inside the frame and keeps its ratio: a 2000x1000 bitmap (ratio
            // 2.0) in a 1000x1500 frame (ratio about 0.67) takes this branch and becomes 1000x500.
            if (pictureRatio > layoutRatio) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / pictureRatio).toInt()
            } else {
                params.width = (fl_picture.height * pictureRatio).toInt()
                params.height = fl_picture.height
            }
            mosaic.layoutParams = params
            mosaic.setImageBitmap(ThisUtils.pictureBitmap)
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // If nothing was painted, closing the ad leaves the screen open and nothing is saved.
        topBar.post {
            if (mosaic.isMosaic) {
                ImageUtils.saveBitmapJPG(mActivity, mosaic.imageBitmap)
                Toast.makeText(mActivity, "保存成功", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_ps_mosaic
}
