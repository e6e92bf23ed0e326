package com.obvotor.cam.xji.util;

import android.graphics.Bitmap;

import com.obvotor.cam.xji.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures handed between screens. */
public class ThisUtils {

    /** The last photo taken, shown by PhotoActivity. */
    public static Bitmap currentPhoto;
    /** The picture that PsMosaicActivity works on. */
    public static Bitmap pictureBitmap;

    public static List<Integer> getSticker() {
        return new ArrayList<>(Arrays.asList(R.mipmap.sticker_1, R.mipmap.sticker_2, R.mipmap.sticker_3));
    }
}
