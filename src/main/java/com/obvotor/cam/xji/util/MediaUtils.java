package com.obvotor.cam.xji.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaUtils {

    /** Lets the album see a file that was just written. */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
