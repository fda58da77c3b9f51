// Stand-in for the common library's notification dialog (no registry serves it).
package com.vellalix.common.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog showing msg under title (通知 when null) with a 知道了 button that closes it. */
public class NotificationDialog extends AlertDialog {

    public NotificationDialog(Context context, String title, String msg, boolean cancelable) {
        super(context);
        setTitle(title == null ? "通知" : title);
        setMessage(msg);
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
