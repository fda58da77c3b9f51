// Stand-in for the common library's analytics switch: a flag for automatic reporting.
package com.vellalix.common.agentbean;

import android.content.Context;

public class YJPAgentManager {
    private static boolean autoReport = true;

    /** Turns automatic analytics reporting off. */
    public static void closeYJPAgent(Context context) {
        autoReport = false;
    }

    public static boolean isAutoReport() {
        return autoReport;
    }
}
