package com.obvotor.cam.xji.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/** Loads the pictures of the collage through Glide. */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine getInstance() {
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        return Glide.with(context).asBitmap().load(path).centerCrop().submit(width, height).get();
    }
}
