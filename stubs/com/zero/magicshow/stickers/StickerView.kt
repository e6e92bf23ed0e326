// Stand-in for MagicShow's stickers (com.zero.magicshow), which are not served: stickers are added,
// dragged, locked, removed and drawn into a bitmap.
package com.zero.magicshow.stickers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

object StickerUtils {
    /** Adds the picture of the resource to the middle of the view. */
    @JvmStatic
    fun addSticker(view: StickerView, resId: Int) = view.addSticker(BitmapFactory.decodeResource(view.resources, resId))
}

class StickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Sticker(val bitmap: Bitmap, val bounds: RectF)

    private val stickers = ArrayList<Sticker>()
    private var dragged: Sticker? = null
    private var lastX = 0f
    private var lastY = 0f
    private var locked = false
    private var myOnTouchListener: (() -> Unit)? = null

    fun setMyOnTouchListener(listener: () -> Unit) {
        myOnTouchListener = listener
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun addSticker(bitmap: Bitmap) {
        val left = (width - bitmap.width) / 2f
        val top = (height - bitmap.height) / 2f
        stickers.add(Sticker(bitmap, RectF(left, top, left + bitmap.width, top + bitmap.height)))
        invalidate()
    }

    fun removeAllStickers() {
        stickers.clear()
        invalidate()
    }

    /** The stickers as they stand, on a transparent bitmap of the view's size. */
    fun createBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    override fun onDraw(canvas: Canvas) {
        for (sticker in stickers) canvas.drawBitmap(sticker.bitmap, null, sticker.bounds, null)
    }

    /** A touch on a sticker drags it unless the view is locked; a touch elsewhere goes to the listener. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            dragged = if (locked) null else stickers.lastOrNull { it.bounds.contains(event.x, event.y) }
            if (dragged == null) myOnTouchListener?.invoke()
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            dragged?.bounds?.offset(event.x - lastX, event.y - lastY)
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
