// Stand-in for the part of Anko (org.jetbrains.anko) that this app calls; Anko is not served.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    /** Starts the activity with each pair as an extra; a null value puts no extra. */
    @JvmStatic
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            if (value is Parcelable) intent.putExtra(key, value) else if (value is Serializable) intent.putExtra(key, value)
        }
        context.startActivity(intent)
    }
}
