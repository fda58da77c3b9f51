/*
 * Runs MainActivity under Robolectric against a local BackendServer for a logged-in user, and
 * checks what the first screen shows and how a press on a tab icon travels. The @Before method
 * builds a fresh server and activity for each test, and the @After method stops that server. The
 * touch tests depend on CustomLayout taking every touch. Because of that, a press at the icon's
 * position reaches the tab and plays the icon's ScaleImg press animation.
 */
package com.mirito.shopmall.entrance.main;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.widget.ScaleImg;
import com.vellalix.standin.backend.BackendServer;
import com.vellalix.standin.home.HomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BackendServer server;
    private MainActivity activity;

    /**
     * The server starts first and the login prefs are committed next, so both are in place before
     * startMain creates the activity.
     */
    @Before
    public void start() throws Exception {
        server = TestSupport.backend();
        TestSupport.loggedIn().commit();
        activity = TestSupport.startMain().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The manifest's Application registers the bundles; the pages arrive through the router. */
    @Test
    public void startsToCompleteTabBarAndPager() {
        // MainApplication does the bundle registration, so if Robolectric had not built this class
        // from the manifest, the router would deliver no pages.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        List<String> tabs = new ArrayList<>();
        TestSupport.texts(activity.activityMain.bottomBar, tabs);
        // No chain tab position is seeded, so the bar holds exactly these four labels, collected
        // in child order.
        assertEquals(Arrays.asList("首页", "进货", "购物车", "我的"), tabs);
        // Child 1 of a tab carries the selected state that marks the current tab. AppLauncher
        // reads the same child.
        assertTrue(((ViewGroup) activity.activityMain.bottomBar.getChildAt(0)).getChildAt(1).isSelected());
        assertEquals(4, activity.activityMain.viewPager.getAdapter().getCount());
        assertEquals(0, activity.activityMain.viewPager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomePageFragment);
        // the 首页 status bar: its colour, light font
        assertEquals(ContextCompat.getColor(activity, com.alvovo.vellalix.R.color.red2_v2), activity.getWindow().getStatusBarColor());
        // Masking with LIGHT_STATUS_BAR gives 0 when the flag is clear, which means light
        // status-bar icons over the red bar.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A tap on a tab's icon clicks the tab, and the press plays the icon's animation. */
    @Test
    public void tapOnTabIconClicksTabAndAnimates() {
        View icon = activity.activityMain.categoryIcon;
        // The icon's left and top are measured in its parent, the tab, so this point is in the
        // tab's own coordinates, 2 px inside the icon.
        float x = icon.getLeft() + 2, y = icon.getTop() + 2;
        ViewGroup tab = activity.activityMain.categoryTab;
        // CustomLayout intercepts the DOWN, so the tab handles it itself and plays the icon's
        // animation. The 0.8 scale is already visible before the looper idles.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(0.8f, icon.getScaleX(), 0.01f);
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 300 ms lets the release animation finish and runs the click that View posts on
        // ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, icon.getScaleX(), 0f);
        // With no chain tab, the category tab is second, so its click selects page 1.
        assertEquals(1, activity.activityMain.viewPager.getCurrentItem());
    }

    /** A press on the icon itself shrinks it; the release restores it and clicks its listener. */
    @Test
    public void iconPressShrinksReleaseRestoresAndClicks() {
        ScaleImg icon = activity.activityMain.categoryIcon;
        final int[] clicks = {0};
        icon.setClickListener(() -> clicks[0]++);
        // Here the icon gets the events directly, so (2, 2) is in the icon's own coordinates and
        // no tab intercepts them.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // Idling before the check shows that the shrink holds for as long as the press lasts; it
        // is not a passing frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.8f, icon.getScaleX(), 0.01f);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, icon.getScaleX(), 0f);
        // One press and release must give exactly one call to the listener.
        assertEquals(1, clicks[0]);
    }
}
