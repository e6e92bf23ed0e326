// Stand-in for XXPermissions (com.hjq.permissions), which is not served: it answers from Android's
// own permission state and asks the user nothing.
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
}

interface OnPermissionCallback {
    /** The permissions held, and whether that is all that were asked for. */
    fun onGranted(permissions: List<String>, all: Boolean)
}

class XXPermissions private constructor(private val context: Context) {

    private val permissions = ArrayList<String>()

    companion object {
        @JvmStatic
        fun with(context: Context) = XXPermissions(context)
    }

    fun permission(vararg permissions: String) = apply { this.permissions.addAll(permissions) }

    fun request(callback: OnPermissionCallback) {
        val granted = permissions.filter { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        callback.onGranted(granted, granted.size == permissions.size)
    }
}
