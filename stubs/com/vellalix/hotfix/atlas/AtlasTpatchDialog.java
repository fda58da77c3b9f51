// Stand-in for the hotfix library's AtlasTpatchDialog (no registry serves it): asks to restart for a downloaded patch.
package com.vellalix.hotfix.atlas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AtlasTpatchDialog extends AlertDialog {
    /** A patch is waiting for a restart: the dialog is shown again on each resume until 重启 is chosen. */
    private static boolean sNeedShow;

    public static boolean needShow() {
        return sNeedShow;
    }

    public static void setNeedShow(boolean needShow) {
        sNeedShow = needShow;
    }

    /** content null or empty shows a default text; only a forced patch (isForce TRUE) lacks 稍后 and cannot be dismissed. */
    public AtlasTpatchDialog(Activity activity, Boolean isForce, String content, final OnTpatchDialogClickListener listener) {
        super(activity);
        boolean force = Boolean.TRUE.equals(isForce);
        setMessage(content == null || content.isEmpty() ? "发现新的修复补丁，重启后生效" : content);
        setCancelable(!force);
        setButton(BUTTON_POSITIVE, "重启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setNeedShow(false);
                listener.positiveOnclick();
            }
        });
        if (!force) {
            setButton(BUTTON_NEGATIVE, "稍后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.negativeOnclick();
                }
            });
        }
    }

    public interface OnTpatchDialogClickListener {
        void positiveOnclick();

        void negativeOnclick();
    }
}
