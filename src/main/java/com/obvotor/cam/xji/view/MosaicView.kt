/*
 * Keeps a picture and a list of strokes, each a path and a width in the picture's own pixels.
 * Setting a picture drops the old strokes and builds a blocky copy, which the stroke paint uses as
 * its shader, so a stroke shows blocks where the finger went. Touches are converted from view to
 * picture pixels and start or extend the newest stroke. drawPicture paints the picture and then
 * every stroke, both on screen (scaled to the view) and for imageBitmap (at full size).
 */
package com.obvotor.cam.xji.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Shows a picture and pixelates it under finger strokes; each stroke can be undone. */
class MosaicView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Stroke(val path: Path, val width: Float)

    private var picture: Bitmap? = null
    private val strokes = ArrayList<Stroke>()
    private val mosaicPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** Brush width in view pixels for the next strokes; the layout's size bar starts here. */
    private var mosaicSize = 30f

    val isMosaic get() = strokes.isNotEmpty()

    /** The picture with its strokes, at the picture's own size. */
    val imageBitmap: Bitmap
        get() {
            val result = Bitmap.createBitmap(picture!!.width, picture!!.height, Bitmap.Config.ARGB_8888)
            drawPicture(Canvas(result), picture!!)
            return result
        }

    fun setImageBitmap(bitmap: Bitmap?) {
        picture = bitmap
        strokes.clear()
        if (bitmap != null) {
            // Blocks of a fortieth of the picture's width, at least 2 px
            val block = maxOf(2, bitmap.width / 40)
            val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / block), maxOf(1, bitmap.height / block), true)
            // Scaling back up without filtering turns each small pixel into a square. A 200 by 100
            // picture gives block 5, a 40 by 20 copy, and squares of 5 by 5.
            val blocks = Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, false)
            // The copy has the picture's size and both are drawn at 0, 0, so the shader lines up
            // with the picture pixel for pixel.
            mosaicPaint.shader = BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        invalidate()
    }

    fun setMosaicSize(size: Float) {
        mosaicSize = size
    }

    fun undo() {
        if (strokes.isNotEmpty()) strokes.removeAt(strokes.lastIndex)
        invalidate()
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    private fun drawPicture(canvas: Canvas, picture: Bitmap) {
        canvas.drawBitmap(picture, 0f, 0f, null)
        for (stroke in strokes) {
            mosaicPaint.strokeWidth = stroke.width
            canvas.drawPath(stroke.path, mosaicPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val picture = picture ?: return
        // Each axis is scaled on its own, so the picture stretches to the view's shape.
        canvas.scale(width.toFloat() / picture.width, height.toFloat() / picture.height)
        drawPicture(canvas, picture)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val picture = picture ?: return false
        // Strokes are kept in the picture's own pixels
        val scale = picture.width.toFloat() / width
        val x = event.x * scale
        val y = event.y * scale
        when (event.actionMasked) {
            // The width is fixed when the stroke starts. Size 30 on a view half as wide as the
            // picture gives 60 picture pixels.
            MotionEvent.ACTION_DOWN -> strokes.add(Stroke(Path().apply { moveTo(x, y) }, mosaicSize * scale))
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.path?.lineTo(x, y)
        }
        invalidate()
        return true
    }
}
