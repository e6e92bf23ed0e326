// Stand-ins for MagicShow's camera preview and filtered picture view (com.zero.magicshow), whose GL
// renderer is not served: the preview is a plain grey frame, a photo is that frame at the view's
// size, and a picture shows as it is.
package com.zero.magicshow.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.zero.magicshow.core.filter.utils.MagicFilterType

class MagicCameraView(context: Context) : View(context) {

    interface TakePhotoListener {
        fun onTakePhoto(photo: Bitmap, width: Int, height: Int)
    }

    var filter = MagicFilterType.NONE
        private set

    init {
        setBackgroundColor(Color.GRAY)
    }

    fun setZOrderOnTop(onTop: Boolean) {}

    fun setFilter(filter: MagicFilterType) {
        this.filter = filter
    }

    fun savePicture(listener: TakePhotoListener) {
        val photo = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.GRAY)
        listener.onTakePhoto(photo, photo.width, photo.height)
    }
}

class MagicImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    var bitmap: Bitmap? = null
        private set

    override fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        super.setImageBitmap(bitmap)
    }

    fun setZOrderOnTop(onTop: Boolean) {}

    fun refreshDisplay() {}
}
