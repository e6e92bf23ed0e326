/*
 * Compresses one picture passed in through the intent, previews the result and saves it under a
 * name the user can edit. Opening runs init, which reads the MediaModel, derives the output name
 * and cache target directory, and starts the Luban compression. A successful and smaller result
 * stores its path in filepath and adds the save button, so save can only run once filepath is set.
 * The empty view's loading state doubles as a busy flag that blocks back navigation during
 * compression or saving.
 */
package com.obvotor.cam.xji.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.obvotor.cam.xji.App
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.base.BaseActivity
import com.obvotor.cam.xji.entity.MediaModel
import com.obvotor.cam.xji.util.FileUtils
import com.obvotor.cam.xji.util.ImageUtils
import com.obvotor.cam.xji.util.MediaUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import java.util.Locale
import org.jetbrains.anko.internals.AnkoInternals
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PiccomActivity : BaseActivity() {

    lateinit var filepath: String
    lateinit var mMediaModel: MediaModel
    private lateinit var outPutName: String
    lateinit var outPutPath: String
    override fun getContentViewId(): Int = R.layout.activity_piccom

    override fun init() {
        if (initMediaModel()) {
            //初始化数据
            outPutName = "compress_" + ImageUtils.getTimeStamp() + mMediaModel.name.substring(mMediaModel.name.lastIndexOf("."))
            outPutPath = App.getContext().getCacheTempPath()
            compressPicture(mMediaModel)


            findViewById<EditText>(R.id.compress).visibility = View.VISIBLE
            // The field shows the name without its extension, because save appends the extension
            // taken from the compressed file.
            findViewById<EditText>(R.id.compress).setText(outPutName.substring(0, outPutName.lastIndexOf(".")))
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("图片压缩")
            findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_left_image).setOnClickListener {
                doOnBackPressed()
            }
        }
    }

    private fun initMediaModel(): Boolean {
        // The key must match the one written by start; a missing model shows a toast and closes
        // the screen, so init skips all setup.
        var m = intent.getParcelableExtra<MediaModel>("parammediamodel");
        if (m == null) {
            Toast.makeText(this, "图片有误！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }
        mMediaModel = m
        return true
    }


    /**
     * Luban's filter keeps a path only when it returns true, so empty paths and GIFs are not
     * compressed.
     */
    internal fun compressPicture(model: MediaModel) {
        val fileList = ArrayList<File>()
        fileList.add(File(model.path))
        Luban.with(this)
                .load(fileList)
                .setTargetDir(outPutPath)
                .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase(Locale.getDefault()).endsWith(".gif")) }
                .setCompressListener(object : OnCompressListener {

                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {

                        // A result that is not smaller than mMediaModel.sizeV counts as failure:
                        // the target directory is deleted and no save button is added, so filepath
                        // stays unset.
                        if (FileUtils.getFileSize(file) >= mMediaModel.sizeV) {
                            FileUtils.delFile(outPutPath)
                            findViewById<QMUIEmptyView>(R.id.empty_view).show(false, "非常抱歉，此图片好像压缩不成功！", null, null, null)
                            return
                        }
                        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_text).setOnClickListener { save() }
                        findViewById<QMUIEmptyView>(R.id.empty_view).show("压缩成功~", null)
                        // save reads this path both to copy the file and to take its extension.
                        filepath = file?.absolutePath.toString()
                        findViewById<ImageView>(R.id.video_view).setImageBitmap(BitmapFactory.decodeFile(file?.absolutePath))

                    }

                    override fun onError(e: Throwable) {
                        findViewById<QMUIEmptyView>(R.id.empty_view).show(false, "压缩失败了！", null, "重试"
                        ) {
                            findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在压缩...", null, null, null)

                            compressPicture(model)
                        }
                    }

                }).launch()
    }

    fun save() {
        val s = findViewById<EditText>(R.id.compress).text.toString()
        if (s.isEmpty()) {
            showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入文件名！")
            return
        }
        findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在保存...", null, null, null)

        // Copying runs off the main thread, so every view or toast update goes through
        // runOnUiThread.
        Thread {
            // For example, typing "photo" for a compressed ".jpg" file gives the image directory
            // plus "/photo.jpg".
            val des = App.getContext().getImgPath() + "/" + s + filepath.substring(filepath.lastIndexOf("."))
            if (FileUtils.copyFile(filepath, des)) {

                // After a successful copy the cached result is deleted and the media store is
                // refreshed so the new file becomes visible.
                FileUtils.delFile(filepath)
                MediaUtils.refreshSystemMedia(this, des)
                runOnUiThread {
                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else
                runOnUiThread { findViewById<QMUIEmptyView>(R.id.empty_view).show("保存失败了！", "请检查文件名是否有误！") }
        }.start()
    }

    override fun doOnBackPressed() {
        // Both compression retries and saving call show(true, ...), which puts the view into the
        // loading state checked here.
        if (findViewById<QMUIEmptyView>(R.id.empty_view).isLoading) {
            QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("正在压缩或保存中，请稍后！")
                    .addAction("确定") { dialog, _ -> dialog.dismiss() }
                    .show()
        } else
            super.doOnBackPressed()
    }

    companion object {
        /**
         * A null context does nothing; a null model is still sent and is handled by
         * initMediaModel.
         */
        fun start(context: Context?, model: MediaModel?) {
            if (context ==null) return
            AnkoInternals.internalStartActivity(context, PiccomActivity::class.java, arrayOf("parammediamodel" to model))
        }
    }

}
