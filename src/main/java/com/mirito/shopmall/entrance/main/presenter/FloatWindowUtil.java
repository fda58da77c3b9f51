package com.mirito.shopmall.entrance.main.presenter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatWindowUtil {

    /** True when the app may not draw a window over other apps (API 23+ without the permission). */
    public static boolean isFloatWindowDisabled(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }
}
