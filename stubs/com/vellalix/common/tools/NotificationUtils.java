// Stand-in for the common library's NotificationUtils: offers the app's settings when notifications are off.
package com.vellalix.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {
    private static final NotificationUtils INSTANCE = new NotificationUtils();
    private AlertDialog dialog;

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    /** When notifications are disabled, shows (once at a time) a dialog that opens the app's settings. */
    public void checkNotificationPremiss(final Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("通知未开启")
                .setMessage("开启通知，及时收到订单和活动消息")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .show();
    }
}
