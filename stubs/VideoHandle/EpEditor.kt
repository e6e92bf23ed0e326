// Stand-in for EpMedia (VideoHandle), which is not served: instead of running FFmpeg it reads the
// frame rate (-r), the numbered input pattern (-i) and the output (the last word) of the command and
// encodes the pictures into an H.264 MP4 with jcodec.
package VideoHandle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import java.io.File
import java.io.IOException

interface OnEditorListener {
    fun onSuccess()
    fun onFailure()
    fun onProgress(progress: Float)
}

object EpEditor {

    /** Encodes off the calling thread and reports on the encoding one; every frame takes the first one's size. */
    @JvmStatic
    fun execCmd(cmd: String, duration: Long, listener: OnEditorListener) {
        val words = cmd.trim().split(Regex("\\s+"))
        val output = File(words.last())
        val rate = words.getOrNull(words.indexOf("-r") + 1)?.toIntOrNull() ?: 25
        val pattern = words[words.indexOf("-i") + 1]
        Thread {
            try {
                val frames = generateSequence(0) { it + 1 }.map { File(String.format(pattern, it)) }.takeWhile { it.exists() }.toList()
                if (frames.isEmpty()) throw IOException("No pictures at $pattern")
                val encoder = SequenceEncoder.createSequenceEncoder(output, rate)
                var width = 0
                var height = 0
                frames.forEachIndexed { i, frame ->
                    val bitmap = BitmapFactory.decodeFile(frame.path) ?: throw IOException("Can't read $frame")
                    if (i == 0) {
                        // H.264 works on even sides
                        width = bitmap.width and 1.inv()
                        height = bitmap.height and 1.inv()
                    }
                    encoder.encodeNativeFrame(toPicture(Bitmap.createScaledBitmap(bitmap, width, height, true)))
                    listener.onProgress((i + 1f) / frames.size)
                }
                encoder.finish()
                listener.onSuccess()
            } catch (e: Exception) {
                output.delete()
                listener.onFailure()
            }
        }.start()
    }

    private fun toPicture(bitmap: Bitmap): Picture {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val picture = Picture.create(bitmap.width, bitmap.height, ColorSpace.RGB)
        val data = picture.getPlaneData(0)
        // jcodec keeps each byte as its value less 128
        pixels.forEachIndexed { i, pixel ->
            for (c in 0..2) data[3 * i + c] = ((pixel shr (16 - 8 * c) and 0xff) - 128).toByte()
        }
        return picture
    }
}
