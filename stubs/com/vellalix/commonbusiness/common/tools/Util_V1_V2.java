// Stand-in for the business library's Util_V1_V2 (no registry serves it): user values kept by the login and city bundles.
package com.vellalix.commonbusiness.common.tools;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

public class Util_V1_V2 {
    /** A push message waiting to be shown; the push stand-in (or a test) sets it. */
    public static String notificationMessage;

    public static String getUserName(Context context) {
        return SPStorage.sp(context).getString("user_name", null);
    }

    public static String getToken(Context context) {
        return SPStorage.sp(context).getString("token", null);
    }

    public static boolean getChangeCity(Context context) {
        return SPStorage.sp(context).getBoolean("change_city", false);
    }

    /** Returns the pending message once and clears it. */
    public static String getNotificationMessage() {
        String message = notificationMessage;
        notificationMessage = null;
        return message;
    }
}
