// Stand-in for the common library's Util_V2: guest login prompt, login and home navigation, Referer base URL.
package com.vellalix.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vellalix.standin.login.LoginActivity;
import com.zenderix.router.ZenderixRouter;

public class Util_V2 {

    /** Asks a guest to log in; 去登录 opens the login screen. */
    public static void touristsBackLogin(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("请先登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin(context);
                    }
                })
                .show();
    }

    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toHomePage(Context context) {
        ZenderixRouter.getClient(context).build("yjp://main/startMainActivityWithPageId?IntentToMain=" + IntentToMain.首页).navigate();
    }

    /** scheme://host[:port]/ of the URL ("" when it has no scheme or host). */
    public static String extractRreferUrl(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + "/";
    }
}
