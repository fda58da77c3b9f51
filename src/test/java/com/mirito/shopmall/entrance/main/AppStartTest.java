package com.mirito.shopmall.entrance.main;

import android.view.ViewGroup;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.vellalix.standin.backend.BackendServer;
import com.vellalix.standin.home.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's Application registers the bundles; the pages arrive through the router. */
    @Test
    public void startsToCompleteTabBarAndPager() throws Exception {
        BackendServer server = TestSupport.backend();
        try {
            TestSupport.loggedIn().commit();
            MainActivity activity = TestSupport.startMain().get();
            assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
            List<String> tabs = new ArrayList<>();
            TestSupport.texts(activity.activityMain.bottomBar, tabs);
            assertEquals(Arrays.asList("首页", "进货", "购物车", "我的"), tabs);
            assertTrue(((ViewGroup) activity.activityMain.bottomBar.getChildAt(0)).getChildAt(1).isSelected());
            assertEquals(4, activity.activityMain.viewPager.getAdapter().getCount());
            assertEquals(0, activity.activityMain.viewPager.getCurrentItem());
            assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomePageFragment);
        } finally {
            server.stop();
        }
    }
}
