package com.obvotor.cam.xji.util.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvotor.cam.xji.App;
import com.obvotor.cam.xji.util.ImageUtils;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GifMake {

    /**
     * Writes an endlessly looping GIF into the album folder, one frame a picture: each picture is
     * fitted into width x height on the background colour, with the top image over the whole frame.
     * Returns the GIF's path, or null when a picture can't be read or the file can't be written.
     */
    public static String createGif(List<String> paths, Bitmap topImage, int delay, int bgColor, int width, int height) {
        File file = new File(App.getContext().getImgPath(), "GIF_" + ImageUtils.getTimeStamp() + ".gif");
        try (OutputStream out = new FileOutputStream(file)) {
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            ImageOptions options = new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            int[] pixels = new int[width * height];
            for (String path : paths) {
                Bitmap picture = BitmapFactory.decodeFile(path);
                if (picture == null) {
                    throw new IllegalArgumentException("Can't read " + path);
                }
                float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
                float w = picture.getWidth() * scale, h = picture.getHeight() * scale;
                canvas.drawColor(bgColor);
                canvas.drawBitmap(picture, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
                if (topImage != null) {
                    canvas.drawBitmap(topImage, null, new Rect(0, 0, width, height), paint);
                }
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
            }
            encoder.finishEncoding();
            return file.getPath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
