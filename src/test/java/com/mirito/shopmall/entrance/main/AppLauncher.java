package com.mirito.shopmall.entrance.main;

import android.view.ViewGroup;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.vellalix.standin.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the start command of README. Runs the app in its host (Robolectric) for a logged-in user,
 * with the backend stand-in on its sample data, and prints what the main screen shows.
 * -Dchain.position=N seeds the city setting that places the 连锁 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = TestSupport.backend();
        try {
            TestSupport.loggedIn().putString("city_setting_chainTabPosition", System.getProperty("chain.position", "-1")).commit();
            MainActivity activity = TestSupport.startMain().get();
            StringBuilder out = new StringBuilder("Tabs:");
            for (int i = 0; i < activity.activityMain.bottomBar.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                TestSupport.texts(activity.activityMain.bottomBar.getChildAt(i), texts);
                ViewGroup tab = (ViewGroup) activity.activityMain.bottomBar.getChildAt(i);
                out.append(' ').append(texts).append(tab.getChildAt(1).isSelected() ? "(selected)" : "");
            }
            int page = activity.activityMain.viewPager.getCurrentItem();
            List<String> visible = new ArrayList<>();
            ViewGroup pager = activity.activityMain.viewPager;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    TestSupport.texts(pager.getChildAt(i), visible);
                }
            }
            System.out.println(out + "\nSelected page: " + page + "\nPage shows: " + visible);
        } finally {
            server.stop();
        }
    }
}
