// Stand-in for MagicShow's camera device (com.zero.magicshow), which is not served: it only keeps
// the state that the controls set.
@file:Suppress("DEPRECATION")

package com.zero.magicshow.core.camera

import android.hardware.Camera

object CameraEngine {
    @JvmStatic
    var cameraID = Camera.CameraInfo.CAMERA_FACING_BACK
    @JvmStatic
    var lightOn = false

    fun switchCamera() {
        cameraID = if (cameraID == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
    }

    fun turnLightOn() {
        lightOn = true
    }

    fun turnLightOff() {
        lightOn = false
    }

    fun autoFocus() {}
}
