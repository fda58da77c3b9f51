// Stand-in for the tools library's ExitApplication: the list of open activities.
package com.alvovo.tools.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExitApplication {
    private static final ExitApplication INSTANCE = new ExitApplication();
    private final List<Activity> activities = new ArrayList<>();

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Removes every open activity of that class. */
    public void removeActivity(Class<?> activityClass) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().getClass() == activityClass) {
                it.remove();
            }
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /** The most recently added activity still in the list, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
