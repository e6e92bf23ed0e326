package com.obvotor.cam.xji.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Shows the seconds left before a delayed shot and calls its listener when they are over. */
class CountdownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun downSecond(seconds: Int) {
        if (seconds <= 0) {
            visibility = GONE
            listener?.invoke()
            return
        }
        visibility = VISIBLE
        text = seconds.toString()
        postDelayed({ downSecond(seconds - 1) }, 1000)
    }
}
