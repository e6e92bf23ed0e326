/*
 * Turns the image paths passed in the "imagePaths" extra into an MP4 slideshow. On a background
 * thread, each image is copied into the app's temp cache under a zero-padded sequence name. An
 * FFmpeg-style command run through EpEditor then encodes that sequence with libx264 into the app's
 * video folder. The temp folder is deleted whether encoding succeeds or fails, and the outcome is
 * shown in empty_view.
 */
package com.obvotor.cam.xji.activity

import android.content.Context
import android.widget.Toast

import com.obvotor.cam.xji.App
import com.obvotor.cam.xji.R
import com.obvotor.cam.xji.util.FileUtils
import com.obvotor.cam.xji.util.MediaUtils

import VideoHandle.EpEditor
import VideoHandle.OnEditorListener

import kotlinx.android.synthetic.main.activity_fun_to_video.*

import org.jetbrains.anko.startActivity

class ToVideoActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>, title: String) {
            context.startActivity<ToVideoActivity>(
                "imagePaths" to paths,
                "title" to title
            )
        }
    }

    override fun init() {
        topBar.setTitle("图片转视频")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // Processing starts right away, with no user action, but only when loadImagePaths returns
        // true.
        if (loadImagePaths()) {
            save()
        }
        showSecondPage_SmallBanner(bannerView)
    }

    override fun doSave() {
        Thread {
            val size = imagePaths.size
            for (i in 0 until size) {
                // Index 0 becomes 0000.jpg and index 12 becomes 0012.jpg, which matches the %04d
                // pattern that the command reads in order.
                val path = String.format("%04d", i)
                val newpath = App.getContext().cacheTempPath + "/" + path + ".jpg"
                FileUtils.copyFile(imagePaths[i], newpath)
                println(newpath)
            }
            val toVideoPath =
                App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName("") + ".mp4"
            // The command starts only after every copy has finished, because it reads the whole
            // numbered sequence.
            runOnUiThread {
                // Placing -r 1 before the input makes each image last one second, so five images
                // give about five seconds of video.
                val cmd = "-r 1 -f image2 -i ${App.getContext().cacheTempPath}" + "/%04d.jpg -vcodec libx264 $toVideoPath"
                EpEditor.execCmd(cmd, 0, object : OnEditorListener {
                    override fun onSuccess() {
                        FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                        // UI updates are wrapped in runOnUiThread because the thread that calls
                        // the listener is not set here.
                        runOnUiThread {
                            MediaUtils.refreshSystemMedia(mContext, toVideoPath)
                            empty_view.show("图片转视频成功~", "视频已保存, 可在我的相册中查看")
                        }
                    }

                    override fun onFailure() {
                        FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                        runOnUiThread {
                            empty_view.show("图片转视频失败！", "请检查图片是否异常已处理过！")
                        }
                    }

                    override fun onProgress(progress: Float) {
                        println("onProgress: $progress")
                    }
                })
            }
        }.start()

    }

    override fun doOnBackPressed() {
        // Leaving the screen is blocked while empty_view still shows loading.
        if (empty_view.isLoading) {
            Toast.makeText(this, "正在处理中，请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.doOnBackPressed()
        }
    }

    override fun getContentViewId() = R.layout.activity_fun_to_video
}
