// Stand-in for the business library's ShareTools: opens a WeChat mini program through WeChat's view intent.
package com.vellalix.commonbusiness.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvovo.tools.utils.ToastUtils;

public class ShareTools {

    /** Starts the mini program skipParam at path url in WeChat, or toasts when WeChat is missing. */
    public static void startWXMiniApp(Context context, String skipParam, String url) {
        Uri uri = Uri.parse("weixin://dl/miniprogram").buildUpon()
                .appendQueryParameter("username", skipParam)
                .appendQueryParameter("path", url)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "您还没有安装微信");
        }
    }
}
