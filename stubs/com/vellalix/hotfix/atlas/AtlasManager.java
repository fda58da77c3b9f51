// Stand-in for the hotfix library's AtlasManager (no registry serves it): check interval and app restart.
package com.vellalix.hotfix.atlas;

import android.app.Activity;
import android.content.Intent;

public class AtlasManager {
    /** Minimum time in ms between two patch checks. */
    public static Long interval = 10 * 60 * 1000L;

    public static Long getInterval() {
        return interval;
    }

    /** Starts the launcher activity in a fresh task and finishes this one, so a patch takes effect. */
    public static void restartProcess(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
