// Stand-in for Luban (top.zibin.luban), which is not served: its builder, doing the compression itself.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable)
}

/** Recompresses pictures as JPEGs, halving their sides until the longer one is at most 1280 px. */
class Luban private constructor() {

    private var files = listOf<File>()
    private var targetDir = ""
    /** Which paths are compressed; the others are handed back as they are. */
    private var predicate: (String) -> Boolean = { true }
    private lateinit var listener: OnCompressListener

    companion object {
        fun with(context: Context) = Luban()
    }

    fun load(files: List<File>) = apply { this.files = files }

    fun setTargetDir(targetDir: String) = apply { this.targetDir = targetDir }

    fun filter(predicate: (String) -> Boolean) = apply { this.predicate = predicate }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    /** Compresses off the main thread and reports on it, once for each file. */
    fun launch() {
        val main = Handler(Looper.getMainLooper())
        main.post { listener.onStart() }
        Thread {
            for (file in files) {
                try {
                    val result = if (predicate(file.path)) compress(file) else file
                    main.post { listener.onSuccess(result) }
                } catch (e: IOException) {
                    main.post { listener.onError(e) }
                }
            }
        }.start()
    }

    private fun compress(file: File): File {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        options.inSampleSize = 1
        while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: throw IOException("Can't read $file")
        val result = File(targetDir, "${System.currentTimeMillis()}.jpg")
        result.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return result
    }
}
