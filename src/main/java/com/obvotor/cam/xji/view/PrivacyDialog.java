package com.obvotor.cam.xji.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvotor.cam.xji.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/** The user agreement and privacy policy, asked for once before the app is first used. */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private static final String AGREED = "agreed";

    /** Returns false when the user agreed before; otherwise shows the dialog, whose buttons call the listener, and returns true. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (preferences.getBoolean(AGREED, false)) {
            return false;
        }
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(activity.getString(R.string.user_agreement) + "\n\n" + activity.getString(R.string.privacy_policy))
                .addAction("不同意", (d, index) -> {
                    d.dismiss();
                    listener.onNegtiveClick();
                })
                .addAction("同意", (d, index) -> {
                    preferences.edit().putBoolean(AGREED, true).apply();
                    d.dismiss();
                    listener.onPositiveClick();
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }
}
