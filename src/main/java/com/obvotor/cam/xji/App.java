package com.obvotor.cam.xji;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** Working files of one job; the jobs delete this folder when they end, so it is made again on each call. */
    public String getCacheTempPath() {
        return folder(new File(getCacheDir(), "temp"));
    }

    /** The album folder that saved pictures and GIFs go to. */
    public String getImgPath() {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name)));
    }

    public String getVideoPath() {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), getString(R.string.app_name)));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
