/*
 * Runs the camera screen. Once storage and camera permissions are granted, it builds a live
 * preview and wires up the flash, camera switch, aspect-ratio masks, countdown, sticker panel and
 * filter panel around it. The shutter either starts a countdown or captures at once. A capture
 * scales the photo to the sticker overlay's size, merges the two, crops by the chosen ratio,
 * stores the result in ThisUtils.currentPhoto and opens PhotoActivity. sizeType is shared by the
 * size popup, the mask animations and the crop step, and the mask views' heights set where the
 * crop falls.
 */
package com.obvotor.cam.xji.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.hardware.Camera
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.activity.MineActivity
import com.obvotor.cam.xji.activity.PhotoActivity
import com.obvotor.cam.xji.activity.PickerMediaActivity
import com.obvotor.cam.xji.activity.PictureEditorActivity
import com.obvotor.cam.xji.ad.AdFragment
import com.obvotor.cam.xji.adapter.FilterAdapter
import com.obvotor.cam.xji.adapter.StickerAdapter
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.entity.MediaModel
import com.obvotor.cam.xji.util.ImageUtils
import com.obvotor.cam.xji.util.MyPermissionsUtils
import com.obvotor.cam.xji.util.ThisUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.camera.CameraEngine
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicCameraView
import com.zero.magicshow.stickers.StickerUtils

import kotlinx.android.synthetic.main.fragment_photograph.*

import org.jetbrains.anko.internals.AnkoInternals

class PhotographFragment(var baseActivity: BaseActivity? = null) : AdFragment() {
    private var magicCameraView: MagicCameraView? = null
    /**
     * Aspect mode: 1 is 9:16 with no mask, 2 is 3:4 and 3 is 1:1. It chooses which mask animation
     * runs and how photograph() crops the result.
     */
    internal var sizeType = 1
    private var filterType = MagicFilterType.NONE
    /**
     * Zero means the shutter shoots at once; any other value goes through tv_countdown.downSecond
     * first.
     */
    private var countdownSeconds = 0

    override fun getLayoutId() = R.layout.fragment_photograph

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        initView()
        // initCamera runs only from the granted callback, so the preview and every camera control
        // are wired only after both permissions are held. initView runs before this, so the
        // profile and album buttons work either way.
        MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
            override fun havePermission() {
                initCamera()
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    private fun initView() {
        //个人中心
        mine.setOnClickListener{
            // Open panels are closed before leaving so they are not still showing on return.
            showVideoAd()
            hideSticker()
            hideFilter()
            AnkoInternals.internalStartActivity(requireActivity(), MineActivity::class.java, arrayOf())
        }


        //相册
        qtv_album.setOnClickListener{
            showVideoAd()
            // Asks the picker for one item and sends the first item's path to the editor, so the
            // callback assumes the list is not empty.
            PickerMediaActivity.show(requireActivity(), 1, object : PickerMediaActivity.PickerListener {
                override fun onPicker(mediaList: ArrayList<MediaModel>) {
                    PictureEditorActivity.show(mContext, mediaList[0].path)
                }
            })
        }
    }

    private fun initCamera() {
        // Clearing the container first keeps a repeat call from stacking a second preview.
        fl_main.removeAllViews()
        magicCameraView = MagicCameraView(mContext)

        magicCameraView?.setZOrderOnTop(false)
        // Every touch on the preview refocuses. Returning false leaves the event unconsumed.
        magicCameraView?.setOnTouchListener { _, _ ->
            CameraEngine.autoFocus()
            false
        }
        // Schedules one extra focus call 2000 ms after the view is created, separate from touch
        // focus.
        magicCameraView?.postDelayed({ CameraEngine.autoFocus() }, 2000)
        fl_main.addView(magicCameraView)

        println(sticker_view)
        // Taps on the sticker overlay also refocus and close any open panel.
        sticker_view.setMyOnTouchListener {
            showVideoAd()
            CameraEngine.autoFocus()
            hideFilter()
            hideSticker()
        }

        //开启后闪光灯
        qib_flash.setOnClickListener {
            showVideoAd()
            hideFilter()
            hideSticker()
            // Flash is refused on the front camera, and the button's selected state is left
            // unchanged.
            if (CameraEngine.cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                showNormalTip(fl_main, "前置摄像头无法操作闪光灯！")
                return@setOnClickListener
            }
            // The button's selected flag is the only record of flash state, and both the icon and
            // the CameraEngine call follow it.
            qib_flash.isSelected = !qib_flash.isSelected

            if (qib_flash.isSelected) {
                qib_flash.setImageResource(R.mipmap.ic_main_flash)
                CameraEngine.turnLightOn()
            } else {
                qib_flash.setImageResource(R.mipmap.ic_main_flash_f)
                CameraEngine.turnLightOff()
            }
        }

        //尺寸
        qib_size.setOnClickListener{
            showVideoAd()
            updateSize()
        }

        //延时倒计时
        tv_countdown.setListener{
            // Capture happens here once tv_countdown calls back, which is how a countdown started
            // by the shutter ends in a photo.
            showVideoAd()
            photograph()
        }

        //切换方向
        qib_switch.setOnClickListener{
            showVideoAd()
            hideFilter()
            hideSticker()
            CameraEngine.switchCamera()
        }

        initSticker()
        initFilter()

        //拍照
        qib_photograph.setOnClickListener {
            showVideoAd()
            // The shutter stays disabled until onTakePhoto turns it back on, so presses cannot
            // overlap captures. If no photo callback arrives, it stays disabled.
            qib_photograph.isClickable = false
            if (countdownSeconds != 0) {
                tv_countdown.downSecond(countdownSeconds)
            } else {
                photograph()
            }
        }
    }

    private fun updateSize() {
        hideFilter()
        hideSticker()
        QMUIPopups.quickAction(mContext,
                QMUIDisplayHelper.dp2px(mContext, 50),
                QMUIDisplayHelper.dp2px(mContext, 80))
                .borderColor(Color.parseColor("#80000000"))
                .bgColor(Color.parseColor("#80000000"))
                .radius(QMUIDisplayHelper.dp2px(mContext, 5))
                .skinManager(QMUISkinManager.defaultInstance(mContext))
                .edgeProtection(QMUIDisplayHelper.dp2px(mContext, 10))
                .arrow(false)
                .shadow(false)
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size1).text("9:16")
                        .onClick(object : QMUIQuickAction.OnClickListener {
                            override fun onClick(quickAction: QMUIQuickAction?, action: QMUIQuickAction.Action, position: Int) {
                                quickAction!!.dismiss()
                                // Picking the ratio already in use only closes the popup.
                                if (sizeType == 1) return
                                qib_size.setImageResource(R.mipmap.ic_main_size1)
                                hideMask()
                                sizeType = 1
                            }
                        }))
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size2).text("3:4")
                        .onClick(object : QMUIQuickAction.OnClickListener {
                            override fun onClick(quickAction: QMUIQuickAction?, action: QMUIQuickAction.Action, position: Int) {
                                quickAction!!.dismiss()
                                if (sizeType == 2) return
                                qib_size.setImageResource(R.mipmap.ic_main_size2)
                                // Coming from 9:16 there is no mask to remove, so the new one
                                // animates in directly. From 1:1 the old masks slide out first,
                                // and the new ones start after 200 ms, the slide duration.
                                if (sizeType == 1) {
                                    w3h4Anim()
                                } else {
                                    hideMask()
                                    qib_size.postDelayed({ w3h4Anim() }, 200)
                                }
                                sizeType = 2
                            }
                        }))
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size3).text("1:1")
                        .onClick(object : QMUIQuickAction.OnClickListener {
                            override fun onClick(quickAction: QMUIQuickAction?, action: QMUIQuickAction.Action, position: Int) {
                                quickAction!!.dismiss()
                                if (sizeType == 3) return
                                qib_size.setImageResource(R.mipmap.ic_main_size3)
                                // Same two paths as the 3:4 case: animate directly from 9:16, or
                                // hide the 3:4 mask and wait 200 ms.
                                if (sizeType == 1) {
                                    w1h1Anim()
                                } else {
                                    hideMask()
                                    qib_size.postDelayed({ w1h1Anim() }, 200)
                                }
                                sizeType = 3
                            }
                        }))
                .show(qib_size)
    }

    /**
     * Sets the masks for 3:4. There is no top mask, and the bottom mask covers everything below a
     * width×4/3 area. Division runs first: on a 1080×2340 screen, 1080/3*4 = 1440, so the bottom
     * mask is 900 px.
     */
    internal fun w3h4Anim() {
        v_main_top.layoutParams.height = 0
        // Assigning layoutParams back is what applies the new height; changing the field alone
        // does not.
        v_main_top.layoutParams = v_main_top.layoutParams
        v_main_bottom.layoutParams.height = QMUIDisplayHelper.getScreenHeight(mContext) - QMUIDisplayHelper.getScreenWidth(mContext) / 3 * 4
        v_main_bottom.layoutParams = v_main_bottom.layoutParams
        showMask()
    }

    /**
     * Sets the masks for 1:1: a 90 dp top mask and a bottom mask filling the rest below a
     * width×width square. At 3× density on 1080×2340, top = 270 and bottom = 2340 − 1080 − 270 =
     * 990.
     */
    internal fun w1h1Anim() {
        v_main_top.layoutParams.height = QMUIDisplayHelper.dp2px(mContext, 90)
        v_main_top.layoutParams = v_main_top.layoutParams
        v_main_bottom.layoutParams.height = QMUIDisplayHelper.getScreenHeight(mContext) - QMUIDisplayHelper.getScreenWidth(mContext) - v_main_top.layoutParams.height
        v_main_bottom.layoutParams = v_main_bottom.layoutParams
        showMask()
    }

    private fun showMask() {
        // The masks enter from their own edges, top downward and bottom upward, over 200 ms.
        QMUIViewHelper.slideIn(v_main_top, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        QMUIViewHelper.slideIn(v_main_bottom, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    internal fun hideMask() {
        // Reverses showMask, sliding each mask back toward its edge.
        QMUIViewHelper.slideOut(v_main_top, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        QMUIViewHelper.slideOut(v_main_bottom, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun initSticker() {
        qtv_sticker.setOnClickListener {
            slideIn(ll_sticker)
            hideFilter()
        }

        // A tapped sticker is looked up by the same position in ThisUtils.getSticker(), so the
        // adapter and that list must share one order.
        val adapter = StickerAdapter()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Choosing a sticker closes the panel before the sticker is placed.
                slideOut(ll_sticker)
                StickerUtils.addSticker(sticker_view, ThisUtils.getSticker()[position])
                loadVacationDialog()
            }
        })
        recycler_sticker.layoutManager = LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        recycler_sticker.adapter = adapter
    }

    /**
     * Returns false when it had to close the panel and true when the panel was already hidden. The
     * callers in this class ignore the value.
     */
    private fun hideSticker(): Boolean {
        return if (ll_sticker.visibility == View.VISIBLE) {
            slideOut(ll_sticker)
            false
        } else {
            true
        }
    }


    /**
     * Panels open and close along the same left-to-right direction over 200 ms.
     */
    private fun slideIn(view: View) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.LEFT_TO_RIGHT)
    }

    private fun slideOut(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.LEFT_TO_RIGHT)
    }

    private fun initFilter() {
        val filterAdapter = FilterAdapter(Constants.FILTER_TYPES.asList())
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter reaches the preview only when updateCheckPosition reports true for
                // the tapped position.
                if (filterAdapter.updateCheckPosition(position)) {
                    magicCameraView?.setFilter(filterAdapter.getItem(position))
                }
                loadVacationDialog()
            }
        })
        // Change animations are turned off on the next lines so that rebinding the checked item
        // does not cross-fade.
        recycler_filter.layoutManager = LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false)
        recycler_filter.adapter = filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // Opening filters does not close the sticker panel, while opening stickers does close
        // filters.
        qtv_filter.setOnClickListener{
            slideIn(ll_filter)
        }
    }

    /**
     * Same contract as hideSticker: false means the panel was open and is now sliding out.
     */
    private fun hideFilter(): Boolean {
        return if (ll_filter.visibility == View.VISIBLE) {
            slideOut(ll_filter)
            false
        } else {
            true
        }
    }

    private fun photograph() {
        magicCameraView?.savePicture(object: MagicCameraView.TakePhotoListener{
            override fun onTakePhoto(photo: Bitmap, width: Int, height: Int) {
                // Locking keeps stickers still while the overlay is rendered. They are unlocked
                // and cleared 1000 ms later.
                sticker_view.setLocked(true)
                val stickerBitmap = sticker_view.createBitmap()

                val matrix = Matrix()
                // Scales the photo to the overlay's pixel size so the two bitmaps line up when
                // combined. For example, a 1440×2560 photo over a 1080×1920 overlay scales by 0.75
                // on each axis.
                matrix.postScale(stickerBitmap.width.toFloat() / photo.width, stickerBitmap.height.toFloat() / photo.height)
                var resultBitmap = Bitmap.createBitmap(photo, 0, 0, photo.width, photo.height, matrix, true)

                // 生成照片
                resultBitmap = ImageUtils.combineBitmap(resultBitmap, stickerBitmap)
                // For 9:16 the whole merged bitmap is kept.
                ThisUtils.currentPhoto = resultBitmap
                // The crop uses the mask heights as pixel offsets, so the merged bitmap is taken
                // to match the on-screen layout. On 1080×2340, 3:4 keeps the top 1440 rows, and
                // 1:1 keeps 1080×1080 starting at row 270.
                if (sizeType == 2) {
                    ThisUtils.currentPhoto = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.width,
                            resultBitmap.height - v_main_bottom.height)
                } else if (sizeType == 3) {
                    ThisUtils.currentPhoto = Bitmap.createBitmap(resultBitmap, 0, v_main_top.height,
                            resultBitmap.width, resultBitmap.width)
                }
                // The capture is finished, so the shutter can be pressed again.
                qib_photograph.isClickable = true
                sticker_view.postDelayed({
                    sticker_view.setLocked(false)
                    sticker_view.removeAllStickers()
                }, 1000)
                // PhotoActivity opens only after currentPhoto has been set.
                AnkoInternals.internalStartActivity(requireActivity(), PhotoActivity::class.java, arrayOf())
            }

        })
    }
}
