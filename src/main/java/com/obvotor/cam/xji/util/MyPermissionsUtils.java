package com.obvotor.cam.xji.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /** Calls the listener only when every permission is granted. */
    public static void requestPermissionsTurn(Context context, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(context).permission(permissions).request((granted, all) -> {
            if (all) {
                listener.havePermission();
            }
        });
    }

    public static void requestPermissionsTurn(Fragment fragment, HavePermissionListener listener, String... permissions) {
        requestPermissionsTurn(fragment.requireContext(), listener, permissions);
    }
}
