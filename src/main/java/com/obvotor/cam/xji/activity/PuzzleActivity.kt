package com.obvotor.cam.xji.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import kotlinx.android.synthetic.main.activity_picture.*
import kotlin.math.ceil
import kotlin.math.sqrt

/** Collage: joins the photos into one picture, a grid of square cells; save writes it to the album. */
class PuzzleActivity : BaseActivity() {

    companion object {
        private const val CELL = 500
        private var engine: ImageEngine? = null

        @JvmStatic
        fun startWithPhotos(activity: Activity?, photos: ArrayList<Photo>, requestCode: Int, replaceCustom: Boolean, imageEngine: ImageEngine) {
            engine = imageEngine
            val intent = Intent(activity, PuzzleActivity::class.java)
            intent.putStringArrayListExtra("paths", ArrayList(photos.map { it.path }))
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    override fun init() {
        topBar.setTitle("拼接")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        val paths = intent.getStringArrayListExtra("paths") ?: arrayListOf()
        showLoadingC("正在拼接...")
        // The engine loads each photo off the main thread
        Thread {
            val puzzle = try {
                join(paths.map { engine!!.getCacheBitmap(this, it, CELL, CELL) })
            } catch (e: Exception) {
                null
            }
            runOnUiThread {
                hideLoading()
                if (puzzle == null) {
                    showErrorTip(topBar, "图片错误")
                } else {
                    iv_picture.setImageBitmap(puzzle)
                    topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
                        setResult(RESULT_OK)
                        savePicture(puzzle)
                    }
                }
            }
        }.start()
    }

    /** Lays the square pictures row by row into a grid as near to square as they allow. */
    private fun join(cells: List<Bitmap>): Bitmap {
        val columns = ceil(sqrt(cells.size.toDouble())).toInt()
        val rows = (cells.size + columns - 1) / columns
        val puzzle = Bitmap.createBitmap(columns * CELL, rows * CELL, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(puzzle)
        canvas.drawColor(Color.WHITE)
        cells.forEachIndexed { i, cell ->
            canvas.drawBitmap(cell, (i % columns * CELL).toFloat(), (i / columns * CELL).toFloat(), null)
        }
        return puzzle
    }

    override fun getContentViewId() = R.layout.activity_picture
}
