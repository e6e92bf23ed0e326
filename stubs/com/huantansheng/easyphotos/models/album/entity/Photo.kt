// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which is not served.
package com.huantansheng.easyphotos.models.album.entity

class Photo(@JvmField var name: String, @JvmField var path: String, @JvmField var type: String)
