/*
 * Draws a bitmap fitted and centred in the view, under a white outline box that starts out
 * covering the whole picture. Setting a bitmap or resizing the view goes through fit, which
 * recomputes the picture's rectangle and resets the box to match it. When the finger goes down,
 * the gesture is set to either resize or move the box. Each move then applies the change since the
 * previous event, clamped to the picture, and croppedBitmap maps the box back to bitmap pixels.
 */
package com.obvotor.cam.xji.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/** Shows a picture under a crop box: a finger on its bottom right corner resizes it, one elsewhere in it moves it. */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    /** Where the picture is drawn, fitted into the view. */
    private val image = RectF()
    private val box = RectF()
    private val boxPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    /**
     * This is 24 dp in pixels. It is both the grab radius around the corner and the least width
     * and height a resize leaves.
     */
    private val slop = 24 * resources.displayMetrics.density
    private var resizing = false
    private var lastX = 0f
    private var lastY = 0f

    /** The part of the picture inside the box, in the picture's own pixels. */
    val croppedBitmap: Bitmap
        get() {
            val bitmap = bitmap!!
            // fit scales both axes alike, so one factor serves for both. A 400 px bitmap drawn 800
            // px wide gives 0.5, so a box 100 px right of image.left starts at bitmap x 50.
            val scale = bitmap.width / image.width()
            val x = ((box.left - image.left) * scale).toInt()
            val y = ((box.top - image.top) * scale).toInt()
            return Bitmap.createBitmap(bitmap, x, y, minOf((box.width() * scale).toInt(), bitmap.width - x),
                    minOf((box.height() * scale).toInt(), bitmap.height - y))
        }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = fit()

    private fun fit() {
        val bitmap = bitmap ?: return
        // A 400 by 300 bitmap in a 1000 by 600 view gives min(2.5, 2) = 2. It is then drawn 800 by
        // 600, with 100 px margins left and right.
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        image.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        box.set(image)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(bitmap ?: return, null, image, null)
        canvas.drawRect(box, boxPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            resizing = hypot(event.x - box.right, event.y - box.bottom) < slop
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val dx = event.x - lastX
            val dy = event.y - lastY
            if (resizing) {
                // The corner stays on the picture and keeps the box at least slop wide
                box.right = (box.right + dx).coerceIn(box.left + slop, image.right)
                box.bottom = (box.bottom + dy).coerceIn(box.top + slop, image.bottom)
            } else if (box.contains(lastX, lastY)) {
                box.offset(dx.coerceIn(image.left - box.left, image.right - box.right),
                        dy.coerceIn(image.top - box.top, image.bottom - box.bottom))
            }
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
