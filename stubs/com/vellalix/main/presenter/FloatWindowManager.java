// Stand-in for the main library's FloatWindowManager: a small "network unavailable" window over other apps.
package com.vellalix.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvovo.tools.utils.ExitApplication;

public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    private WindowManager windowManager;
    private TextView view;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /** Adds the window once, through the application context of the top activity. */
    public void show() {
        Activity top = ExitApplication.getInstance().getTopActivity();
        if (view != null || top == null) {
            return;
        }
        Context context = top.getApplicationContext();
        TextView text = new TextView(context);
        text.setText("网络不可用");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(24, 12, 24, 12);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            manager.addView(text, params);
        } catch (RuntimeException e) {
            Log.w("FloatWindowManager", "cannot add the window", e);
            return;
        }
        windowManager = manager;
        view = text;
    }

    public void remove() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    public boolean isShowing() {
        return view != null;
    }
}
