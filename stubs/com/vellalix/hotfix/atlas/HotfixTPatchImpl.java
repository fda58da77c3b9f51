// Stand-in for the hotfix library's HotfixTPatchImpl (no registry serves it): time of the last patch check.
package com.vellalix.hotfix.atlas;

public class HotfixTPatchImpl {
    private static long sLastCheckTime;

    public static long getsLastCheckTime() {
        return sLastCheckTime;
    }

    public static void setsLastCheckTime(long time) {
        sLastCheckTime = time;
    }
}
