package com.obvotor.cam.xji.activity

import android.widget.Toast
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUIEmptyView

/** A job on the pictures of the "imagePaths" extra, whose layout has an empty_view for its progress. */
abstract class BaseFunActivity : AdActivity() {

    lateinit var imagePaths: ArrayList<String>

    /** False, with a toast, when there are no pictures; the screen then closes. */
    fun loadImagePaths(): Boolean {
        val paths = intent.getStringArrayListExtra("imagePaths")
        if (paths.isNullOrEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }
        imagePaths = paths
        return true
    }

    fun save() {
        findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在处理中...", null, null, null)
        doSave()
    }

    abstract fun doSave()
}
