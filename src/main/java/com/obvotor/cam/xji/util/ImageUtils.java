package com.obvotor.cam.xji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.obvotor.cam.xji.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /** Lays the top picture over the bottom one, stretched to the bottom one's size. */
    public static Bitmap combineBitmap(Bitmap bottom, Bitmap top) {
        Bitmap result = bottom.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    /** Writes the picture as a JPEG into the album folder and returns its path, or null when it fails. */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getImgPath(), "IMG_" + getTimeStamp() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return null;
        }
        MediaUtils.refreshSystemMedia(context, file.getPath());
        return file.getPath();
    }

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
