// Stand-in for the common library's crash-log control: clears the stored crash/error logs.
package com.vellalix.common.tools.crashcontrol;

import android.content.Context;

public class LogControlUtil {
    /** Removes the stored error logs (key "error_logs" of the "yjp_sp" preferences). */
    public static void clear(Context context) {
        context.getSharedPreferences("yjp_sp", Context.MODE_PRIVATE).edit().remove("error_logs").apply();
    }
}
