/*
 * Lets the user preview a list of image paths and export them all as one GIF. The companion `show`
 * passes the paths in the intent. `init` puts them in a horizontal list, and tapping an item makes
 * it the main preview through `refreshImage`. After layout, `refreshCanvasImage` takes the output
 * size from the first image and fits the canvas to the parent. The export button shows a video ad
 * first. When the ad closes, storage permission is requested, then `export` builds the GIF on a
 * worker thread and reports the result back on the UI thread.
 */
package com.obvotor.cam.xji.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvotor.cam.xji.App
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.ad.AdActivity
import com.obvotor.cam.xji.adapter.GifAdapter
import com.obvotor.cam.xji.entity.RefreshMainEvent
import com.obvotor.cam.xji.util.FileUtils
import com.obvotor.cam.xji.util.ImageUtils
import com.obvotor.cam.xji.util.MediaUtils
import com.obvotor.cam.xji.util.MyPermissionsUtils
import com.obvotor.cam.xji.util.gif.GifMake
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_gif_editor.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class GifEditorActivity : AdActivity() {

    private lateinit var gifAdapter: GifAdapter

    private var canvasFrame = 0

    // 背景颜色
    private var canvasBg = Color.BLACK

    // 输出图片尺寸
    var gifWidth = 500
    /**
     * These hold 500 until the first image loads, and are then replaced by that image's pixel
     * size; they are the size passed to `GifMake`.
     */
    var gifHeight = 500

    // 导出按钮
    private lateinit var exportBtn: QMUIAlphaImageButton

    override fun getContentViewId(): Int = R.layout.activity_gif_editor

    override fun init() {
        topBar.setTitle("编辑")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }

        exportBtn = topBar.addRightImageButton(R.mipmap.ic_export, R.id.top_bar_right_image)
        exportBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Export does not start here; it runs from `adCloseCallBack` once the ad is dismissed.
        exportBtn.setOnClickListener {
            showVideoAd()
        }

        // The extra is read with the companion key, because the local variable is not yet in scope
        // inside its own initializer; a missing or empty list closes the screen before the adapter
        // is built.
        val paramsImageList = intent.getStringArrayListExtra(paramsImageList)
        if (paramsImageList == null || paramsImageList.isEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        gifAdapter = GifAdapter(paramsImageList)
        // Tapping the item that is already the main image does nothing; otherwise the image is
        // loaded first and then the selected mark moves.
        gifAdapter.setOnItemClickListener { _, _, position ->
            // 设置主图
            if (position != gifAdapter.baseCheckPosition) {
                refreshImage(gifAdapter.getItem(position))
                gifAdapter.updateCheckPosition(position)
            }
        }

        recycler_gif.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_gif.adapter = gifAdapter
        (recycler_gif.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        initView()

        showSecondPage_SmallBanner(bannerView)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        MyPermissionsUtils.requestPermissionsTurn(
                this,
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        export()
                    }
                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun initView() {
        magic_image_view.setZOrderOnTop(false)

        // This is posted so it runs after layout, when the parent container has a real width and
        // height to fit against.
        fl_editor_img_p.post {
            refreshCanvasImage(false)
        }
    }



    /**
     * 直接获取第一张图片的大小
     */
    private fun refreshCanvasImage(needRefreshImg: Boolean) {
        Glide.with(this)
                .asBitmap()
                .load(gifAdapter.getItem(0))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        gifWidth = resource.width
                        gifHeight = resource.height
                        val params = fl_editor_img.layoutParams
                        // 等比例缩放的尺寸
                        val ratio = gifWidth.toFloat() / gifHeight
                        // The image is compared with the parent's shape. For a 1000x500 image
                        // (ratio 2.0) in an 800x1200 parent (about 0.67), width wins: the canvas
                        // becomes 800x400. A taller image is fitted by height instead.
                        if (ratio > fl_editor_img_p.width.toFloat() / fl_editor_img_p.height) {
                            params.width = fl_editor_img_p.width
                            params.height = (fl_editor_img_p.width / ratio).toInt()
                        } else {
                            params.width = (ratio * fl_editor_img_p.height).toInt()
                            params.height = fl_editor_img_p.height
                        }
                        fl_editor_img.layoutParams = params

                        // The first call, from `initView`, passes false, so only the canvas is
                        // resized here and the two image views keep their own layout sizes.
                        if (needRefreshImg) {
                            val magicImageViewLp = magic_image_view.layoutParams
                            magicImageViewLp.width = params.width
                            magicImageViewLp.height = params.height
                            magic_image_view.layoutParams = magicImageViewLp

                            val cropImageViewLp = crop_image_view.layoutParams
                            cropImageViewLp.width = params.width
                            cropImageViewLp.height = params.height
                            crop_image_view.layoutParams = cropImageViewLp
                        }

                        magic_image_view.setImageBitmap(resource)
                        magic_image_view.refreshDisplay()
                        // The crop view is fed the magic view's bitmap after `refreshDisplay`, so
                        // both show the same bitmap.
                        crop_image_view.setImageBitmap(magic_image_view.bitmap)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })

    }



    // 刷新图片
    private fun refreshImage(path: String) {
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        refreshImage(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
    }

    /**
     * The chosen image is fitted inside the canvas (`fl_editor_img`), not the parent. A 300x600
     * image (ratio 0.5) in an 800x400 canvas (ratio 2.0) takes the else branch and becomes
     * 200x400. The crop view is then given the same size.
     */
    private fun refreshImage(resource: Bitmap) {
        magic_image_view.setImageBitmap(resource)
        magic_image_view.refreshDisplay()
        crop_image_view.setImageBitmap(magic_image_view.bitmap)

        val imageViewLp = magic_image_view.layoutParams
        // 等比例缩放的尺寸
        val ratio = resource.width.toFloat() / resource.height
        if (ratio > fl_editor_img.width.toFloat() / fl_editor_img.height) {
            imageViewLp.width = fl_editor_img.width
            imageViewLp.height = (fl_editor_img.width / ratio).toInt()
        } else {
            imageViewLp.width = (ratio * fl_editor_img.height).toInt()
            imageViewLp.height = fl_editor_img.height
        }
        magic_image_view.layoutParams = imageViewLp

        val cropImageViewLp = crop_image_view.layoutParams
        cropImageViewLp.width = imageViewLp.width
        cropImageViewLp.height = imageViewLp.height
        crop_image_view.layoutParams = cropImageViewLp
    }

    private fun export() {
        // More than 100 frames only changes the loading text to warn that export may take longer.
        if (gifAdapter.itemCount > 100) showLoadingC("正在导出...\n图片过多，导出时间可能会有点长")
        else showLoadingC("正在导出...")

        Thread {
            // The frame view is captured as an overlay bitmap only while it is visible; otherwise
            // null is passed and no overlay is drawn.
            val topImage = if (v_frame.visibility == View.VISIBLE) {
                ImageUtils.getViewBitmap(v_frame)
            } else null

            // All adapter paths are passed in list order, with the background color and the size
            // taken from the first image.
            val gifPath = GifMake.createGif(gifAdapter.data, topImage, 1000, canvasBg, gifWidth, gifHeight)

            Thread.sleep(500)
            runOnUiThread {
                // A null or empty path from `GifMake` is treated as failure, and the screen stays
                // open.
                if (gifPath == null || gifPath.isEmpty()) {
                    showErrorTip(topBar, "导出失败，请检查图片是否异常！")
                } else {
                    // 刷新相册
                    MediaUtils.refreshSystemMedia(this, gifPath)
                    Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
                    // Other screens are told to refresh before this one closes.
                    EventBus.getDefault().post(RefreshMainEvent())
                    finish()
                }
            }
        }.start()
    }


    /**
     * The top bar back button is also routed here, so leaving always asks for confirmation; only
     * the confirm action calls the parent's back handling.
     */
    override fun doOnBackPressed() {
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定退出编辑？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    super.doOnBackPressed()
                }.show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The app's temporary cache directory is deleted every time this screen is destroyed,
        // whether or not an export finished.
        FileUtils.deleteDirectory(App.getContext().cacheTempPath)
    }


    companion object {
        const val paramsImageList = "paramsImageList"

        fun show(context: Context, imageList: ArrayList<String>) {
            // The list travels as the extra under `paramsImageList`, which `init` reads back with
            // `getStringArrayListExtra`.
            context.startActivity<GifEditorActivity>(paramsImageList to imageList)
        }
    }

}
