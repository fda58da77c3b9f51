/*
 * Tests MainActivity's bottom bar. It checks where the chain tab lands for a given
 * city_setting_chainTabPosition and login_type, and how tab clicks, pager moves and new intents
 * choose the page. It also checks the guest block on the cart, status-bar colours per page,
 * analytics page events and the back key. @Before seeds the chain tab's name, icon and URL and
 * answers setting/values with an empty list. start() can run several times in one test, building a
 * new activity each time. The IntentToMain constants are checked after a start because their
 * values follow the tab layout of that start.
 */
package com.mirito.shopmall.entrance.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.alvovo.vellalix.R;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.tools.IntentToMain;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.standin.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen tabs: placement, clicks, guests and the cart, page selection, back key, new intents. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {
    /**
     * The test checks this icon URL as the tag of the chain icon view.
     */
    private static final String ICON = "http://127.0.0.1:1/icon.png";
    private BackendServer server;
    private ActivityController<MainActivity> c;
    private MainActivity a;

    @Before
    public void up() throws Exception {
        // Answers setting/values with an empty list.
        server = TestSupport.backend("setting/values", "{\"success\":true,\"data\":[]}");
        TestSupport.prefs().edit().putString("setting_value_chainTabName", "连锁店")
                .putString("setting_value_chainTabIconUrl", ICON)
                .putString("setting_value_chainTabUrl", "http://127.0.0.1:1/c").commit();
    }

    @After
    public void down() {
        server.stop();
    }

    private void start(int loginType, String chain) throws Exception {
        TestSupport.loggedIn().putInt("login_type", loginType).putString("city_setting_chainTabPosition", chain).commit();
        c = TestSupport.startMain();
        a = c.get();
    }

    private List<String> tabs() {
        List<String> t = new ArrayList<>();
        TestSupport.texts(a.activityMain.bottomBar, t);
        return t;
    }

    private int page() {
        return a.activityMain.viewPager.getCurrentItem();
    }

    private String shownName() {
        return shown().getClass().getSimpleName();
    }

    private Fragment shown() {
        // Returns the fragment that is both user-visible and visible, which is the current page,
        // or null if none is.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private ScrollView scroller() {
        // The test takes child 2 of the current page's root to be its ScrollView.
        return (ScrollView) ((ViewGroup) shown().getView()).getChildAt(2);
    }

    private void statusBar(int color, boolean dark) {
        assertEquals(ContextCompat.getColor(a, color), a.getWindow().getStatusBarColor());
        // dark is true when LIGHT_STATUS_BAR is set, which means dark icons on a light bar.
        assertEquals(dark, (a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    private View floatingCart() {
        // A bare View carrying the floating-cart id stands for that button in calls to onClick.
        View v = new View(a);
        v.setId(R.id.layout_floating_to_shop_cart);
        return v;
    }

    private void back() {
        // Both DOWN and UP are sent, as a real key press would send them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void chainTabPlacement() throws Exception {
        start(1, "1");
        // Position "1" puts the chain tab second, so the page constants shift: 首页 0, 连锁 1, 类目 2,
        // 购物车 3, 我的 4.
        assertEquals(Arrays.asList("首页", "连锁店", "进货", "购物车", "我的"), tabs());
        assertEquals(Arrays.asList(0, 2, 3, 4, 1), Arrays.asList(IntentToMain.首页, IntentToMain.类目,
                IntentToMain.购物车, IntentToMain.我的, IntentToMain.连锁));
        assertEquals(ICON, a.activityMain.chainShopIcon.getTag());
        // 0 is View.VISIBLE.
        assertEquals(0, a.activityMain.chainTagView.getVisibility());
        TestSupport.prefs().edit().remove("setting_value_chainTabName").commit();
        // Position 7 is past the end, so the tab is appended last. With its name pref removed, it
        // shows 连锁.
        start(1, "7");
        assertEquals(Arrays.asList("首页", "进货", "购物车", "我的", "连锁"), tabs());
        assertEquals(4, IntentToMain.连锁);
        // Login types 0 and 2 get no chain tab at all, so 购物车 goes back to 2.
        for (int loginType : new int[]{0, 2}) {
            start(loginType, "1");
            assertEquals(Arrays.asList("首页", "进货", "购物车", "我的"), tabs());
            assertEquals(2, IntentToMain.购物车);
        }
    }

    @Test
    public void everyStartOpensOnHome() throws Exception {
        // Even with the chain tab first at position "0", the start shows home.
        for (String chain : new String[]{"0", "3"}) {
            start(1, chain);
            assertEquals("HomePageFragment", shownName());
            assertTrue(a.activityMain.homeText.isSelected());
            statusBar(R.color.red2_v2, false);
        }
    }

    @Test
    public void tabClicksSwitchPages() throws Exception {
        start(1, "-1");
        a.activityMain.categoryTab.performClick();
        assertEquals("StockFragment", shownName());
        a.activityMain.userInfoTab.performClick();
        assertEquals("MineFragment", shownName());
        // onClick dispatches on the view's id, so the floating-cart id opens the cart page.
        a.onClick(floatingCart());
        assertEquals("ShopCartFragment", shownName());
        a.activityMain.homeTab.performClick();
        assertEquals(0, page());
        scroller().scrollTo(0, 500);
        assertEquals(500, scroller().getScrollY());
        // A second tap on home while home shows scrolls it to the top once the looper idles.
        a.activityMain.homeTab.performClick();
        TestSupport.idle();
        assertEquals(0, scroller().getScrollY());
    }

    @Test
    public void guestCannotOpenCart() throws Exception {
        start(2, "-1");
        View floatingCart = floatingCart();
        // Four routes to the cart: tab click, floating button, pager move and new intent. Each one
        // must show 请先登录 and leave home selected.
        for (Runnable tap : new Runnable[]{
                () -> a.activityMain.shopCartTab.performClick(),
                () -> a.onClick(floatingCart),
                () -> a.activityMain.viewPager.setCurrentItem(IntentToMain.购物车),
                () -> c.pause().newIntent(new Intent(a, MainActivity.class).putExtra("IntentToMain", IntentToMain.购物车)).resume()}) {
            ShadowAlertDialog.reset();
            tap.run();
            assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals(0, page());
            assertTrue(a.activityMain.homeText.isSelected());
        }
    }

    @Test
    public void pageSelectionFollowsPage() throws Exception {
        start(1, "1");
        // The event logs are cleared so only this page move is counted.
        YJPAgent.getEvents().clear();
        YJPExposurePage.getInstance().getEvents().clear();
        a.activityMain.viewPager.setCurrentItem(IntentToMain.我的);
        assertTrue(a.activityMain.userInfoText.isSelected());
        statusBar(R.color.color_status_bar_mine, false);
        assertEquals(Arrays.asList("end:HomePageFragment", "start:MineFragment"), YJPAgent.getEvents());
        assertEquals("end:HomePageFragment", YJPExposurePage.getInstance().getEvents().get(0));
        assertTrue(YJPExposurePage.getInstance().getEvents().contains("start:MineFragment:MineFragment"));
        // Opening 我的 hides child 2 of the tab and clears main_page_unread.
        assertEquals(View.GONE, a.activityMain.userInfoTab.getChildAt(2).getVisibility());
        assertFalse(TestSupport.prefs().getBoolean("main_page_unread", true));

        a.activityMain.viewPager.setCurrentItem(IntentToMain.类目);
        statusBar(R.color.white_v2, true);
        // The token changes before the chain page is selected, so the load shows tk2.
        TestSupport.prefs().edit().putString("token", "tk2").commit();
        a.activityMain.viewPager.setCurrentItem(IntentToMain.连锁);
        assertEquals(View.INVISIBLE, a.activityMain.chainTagView.getVisibility());
        assertTrue(TestSupport.prefs().getBoolean("is_read_chain_shop", false));
        WebView web = shown().getView().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:1/c?token=tk2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backKey() throws Exception {
        start(1, "1");
        // error_logs is seeded to show that exiting clears it (checked last).
        TestSupport.prefs().edit().putString("error_logs", "e").commit();
        a.activityMain.chainShopTab.performClick();
        WebView web = shown().getView().findViewById(R.id.web_view);
        View webBack = shown().getView().findViewById(R.id.layout_back);
        shadowOf(web).setCanGoBack(true);
        // A finished load followed by a taken-over link lets the page go back, which shows the
        // back bar.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/child");
        TestSupport.idle();
        assertEquals(View.VISIBLE, webBack.getVisibility());
        // The first back goes back in the web page and hides the back bar, and the chain page
        // stays selected.
        back();
        assertEquals(View.GONE, webBack.getVisibility());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(IntentToMain.连锁, page());
        // The next back moves to home, and the one after that only shows the exit toast.
        back();
        assertEquals(0, page());
        back();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // MainActivity resets the pending exit on a java.util.Timer thread after 2000 real ms.
        Thread.sleep(2300);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // This back comes within the 2000 ms window after the toast above, so the activity
        // finishes.
        back();
        assertTrue(a.isFinishing());
        assertFalse(TestSupport.prefs().contains("error_logs"));
    }

    @Test
    public void newIntentSelectsTab() throws Exception {
        start(1, "-1");
        a.activityMain.shopCartTab.performClick();
        TestSupport.idle();
        scroller().scrollTo(0, 500);
        a.activityMain.homeTab.performClick();
        YJPAgent.getEvents().clear();
        // Arriving through an intent selects the cart. Leaving home logs no
        // "end:ShopCartFragment", and the cart scrolls to the top only after the looper idles.
        c.pause().newIntent(new Intent(a, MainActivity.class).putExtra("IntentToMain", IntentToMain.购物车)).resume();
        assertEquals(2, page());
        assertFalse(YJPAgent.getEvents().contains("end:ShopCartFragment"));
        assertEquals(500, scroller().getScrollY());
        TestSupport.idle();
        assertEquals(0, scroller().getScrollY());
        assertEquals(4, tabs().size());

        TestSupport.prefs().edit().putString("city_setting_chainTabPosition", "9").commit();
        // REFRESH_PAGE_PARAM rebuilds the tabs from position "9", which appends the chain tab, and
        // IntentToMain 4 selects it.
        c.pause().newIntent(new Intent(a, MainActivity.class).putExtra("IntentToMain", 4).putExtra(MainActivity.REFRESH_PAGE_PARAM, true)).resume();
        TestSupport.idle();
        assertEquals("ChainShopFragment", shownName());
        assertTrue(a.activityMain.chainShopText.isSelected());

        TestSupport.prefs().edit().putString("city_setting_chainTabPosition", "0").commit();
        // With no IntentToMain extra, the rebuild from position "0" puts the chain tab first and
        // still shows home.
        c.pause().newIntent(new Intent(a, MainActivity.class).putExtra(MainActivity.REFRESH_PAGE_PARAM, true)).resume();
        TestSupport.idle();
        assertEquals(Arrays.asList("连锁店", "首页", "进货", "购物车", "我的"), tabs());
        assertEquals("HomePageFragment", shownName());
        assertTrue(a.activityMain.homeText.isSelected());
        statusBar(R.color.red2_v2, false);
    }
}
