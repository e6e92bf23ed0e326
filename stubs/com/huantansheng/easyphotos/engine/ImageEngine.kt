// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which is not served.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.graphics.Bitmap

/** How the collage loads a picture, cut to width x height; it is called off the main thread. */
interface ImageEngine {
    @Throws(Exception::class)
    fun getCacheBitmap(context: Context, path: String, width: Int, height: Int): Bitmap
}
