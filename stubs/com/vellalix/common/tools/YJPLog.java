// Stand-in for the common library's timing log: logs each step with the ms elapsed since the previous one.
package com.vellalix.common.tools;

import android.os.SystemClock;
import android.util.Log;

public class YJPLog {
    private static long last = -1;

    public static void logTime(Object owner, String step) {
        long now = SystemClock.elapsedRealtime();
        Log.d("YJPLog", owner.getClass().getSimpleName() + " " + step + ": " + (last < 0 ? 0 : now - last) + " ms");
        last = now;
    }
}
