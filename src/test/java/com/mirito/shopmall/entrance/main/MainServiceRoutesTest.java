package com.mirito.shopmall.entrance.main;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.view.*;

import com.alvovo.tools.utils.ExitApplication;
import com.mirito.shopmall.entrance.main.activity.*;
import com.vellalix.standin.backend.BackendServer;
import com.vellalix.standin.login.LoginActivity;
import com.zenderix.router.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import static com.mirito.shopmall.entrance.main.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainService routes called by URL through the router, as another bundle calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceRoutesTest {
    /**
     * M is the prefix of every route under test. COL is a column passed as
     * params_special_area_data; the area page shows its columnTag and columnName joined by a
     * space, as "品牌 专区".
     */
    static final String M = "yjp://main/", COL = "{\"columnId\":\"101\",\"columnTag\":\"品牌\",\"columnName\":\"专区\"}";
    static final String MAIN = MainActivity.class.getName();
    final Context app = RuntimeEnvironment.getApplication();
    BackendServer server;

    /**
     * Runs before each test, so every route sees a backend and a signed-in user; login-dependent
     * routes such as getShopCarNum depend on this.
     */
    @Before
    public void seed() throws Exception {
        server = backend();
        loggedIn().commit();
    }

    /**
     * Stops whichever server the field holds last, which includes one a test has swapped in.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * Captures the callback's result in a one-element array, since the anonymous class cannot
     * assign a local. The looper is idled once, so a callback posted later than that leaves the
     * result null.
     */
    static RouterCallback.Result<?> route(Context owner, String url) {
        final RouterCallback.Result<?>[] out = {null};
        ZenderixRouter.getClient(owner).build(url).navigate(new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
                out[0] = result;
            }
        });
        idle();
        return out[0];
    }

    static Object data(Context owner, String url) {
        return route(owner, url).getData();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        TestSupport.texts(view, out);
        return out;
    }

    /**
     * The answer depends on the calling context. isMainActivity is true only from MainActivity,
     * and isSpecialAreaMainActivity is true only from the area activity.
     */
    @Test
    public void isMainActivityAndIsSpecialAreaMainActivity() throws Exception {
        MainActivity main = startMain().get();
        Activity area = Robolectric.buildActivity(SecondSpecialAreaMainActivity.class,
                new Intent(app, SecondSpecialAreaMainActivity.class).putExtra("params_special_area_data", COL)).setup().get();
        assertEquals(true, data(main, M + "isMainActivity"));
        assertEquals(false, data(area, M + "isMainActivity"));
        assertEquals(true, data(area, M + "isSpecialAreaMainActivity"));
        assertEquals(false, data(main, M + "isSpecialAreaMainActivity"));
    }

    /**
     * Adding count 3 for p9 raises the shopcart bundle's local count by 3. getShopCarNum restores
     * a zeroed badge from that count and answers false from a non-main activity. For example, with
     * before = 0 the badge reads "3".
     */
    @Test
    public void cartRoutes() throws Exception {
        MainActivity main = startMain().get();
        String count = "yjp://shopcart/getLocalShopCartCount";
        int before = (Integer) data(main, count);
        route(main, M + "updateFloatingShopCart?productSkuVO={\"productSkuId\":\"p9\",\"count\":3}");
        assertEquals(before + 3, data(main, count));
        main.activityMain.setBadgeCount(0);
        assertEquals(true, data(main, M + "getShopCarNum"));
        assertEquals("" + (before + 3), main.activityMain.cartBadge.getText().toString());
        assertEquals(false, data(Robolectric.setupActivity(LoginActivity.class), M + "getShopCarNum"));

        // Records child views added to or removed from mainFrame, so the test can see the animated
        // image appear ("fly") and go away ("land").
        final List<String> flight = new ArrayList<>();
        main.activityMain.mainFrame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View p, View c) {
                flight.add("fly");
            }

            public void onChildViewRemoved(View p, View c) {
                flight.add("land");
            }
        });
        // startPositionX is appended last, so each call can vary it alone.
        String fly = M + "addShopCartAnimator?startPositionY=900&controllPointY=50&productImgUrl=&productNumber=2&startPositionX=";
        // A non-numeric X ("a") starts no animation and leaves the badge as it was; with before =
        // 0 the check reads "[]3".
        route(main, fly + "a");
        assertEquals("[]" + (before + 3), flight + main.activityMain.cartBadge.getText().toString());
        // A numeric X adds a view, removes it, then adds productNumber 2 to the badge; with before
        // = 0 the check reads "[fly, land]5".
        route(main, fly + "100");
        assertEquals("[fly, land]" + (before + 5), flight + main.activityMain.cartBadge.getText().toString());
    }

    @Test
    public void categoryRoutesFindTheStockPageWhereChainMovedIt() throws Exception {
        // With the chain tab seeded at position 1, the stock page that skipCategory selects sits
        // at pager item 2.
        prefs().edit().putString("city_setting_chainTabPosition", "1").commit();
        MainActivity main = startMain().get();
        route(main, M + "skipCategory");
        assertEquals(2, main.activityMain.viewPager.getCurrentItem());
        main.setCurrentTab(0, false);
        // The percent-encoded iconTitle arrives decoded as "酒水" in lastTag.
        route(main, M + "setIconTypeNameAndSkipCategory?iconTitle=%E9%85%92%E6%B0%B4");
        assertEquals("酒水", main.lastTag);
        assertEquals(2, main.activityMain.viewPager.getCurrentItem());
        idleUntil(() -> texts(main.activityMain.viewPager).contains("品牌专区"));

        // The server is replaced by one whose columnList answers a single "新栏目" column, so
        // refreshCategoryData must fetch again for that text to appear.
        server.stop();
        server = backend("purchase/columnList", "{\"success\":true,\"data\":[{\"columnTag\":\"新栏目\"}]}");
        route(main, M + "refreshCategoryData");
        idleUntil(() -> texts(main.activityMain.viewPager).contains("新栏目"));
    }

    @Test
    public void confirmDialogFlag() throws Exception {
        MainActivity main = startMain().get();
        route(main, M + "setNeedShowConfirmDialog?needShow=true");
        assertEquals(true, data(main, M + "needShowConfirmDialog"));
        // Read from the application context instead of MainActivity, the same flag answers false.
        assertEquals(false, data(app, M + "needShowConfirmDialog"));
    }

    @Test
    public void activityListRoutes() throws Exception {
        MainActivity main = startMain().get();
        List<Activity> list = ExitApplication.getInstance().getActivities();
        assertTrue(list.contains(main));
        route(main, M + "clearMainFromActivityList");
        assertFalse(list.contains(main));
        // The activity is put back so the next route has something to clear; that route also
        // starts a new MainActivity.
        list.add(main);
        route(main, M + "startMainActivityClearActivityList");
        assertFalse(list.contains(main));
        assertEquals(MAIN, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainActivityIntents() {
        Intent plain = (Intent) data(app, M + "getMainActivityIntent"), flagged = (Intent) data(app, M + "getMainActivityIntentWithFlag");
        // Flags are concatenated after the class name; the plain intent must carry no flags at
        // all.
        assertEquals(MAIN + 0, plain.getComponent().getClassName() + plain.getFlags());
        assertEquals(MAIN + Intent.FLAG_ACTIVITY_NEW_TASK, flagged.getComponent().getClassName() + flagged.getFlags());
    }

    @Test
    public void startMainRoutesSelectTheTabOrRebuildFirst() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The urls, flags and extras arrays form a table indexed by case. Case 4 expects
        // params_refresh_page, and cases 0 to 3 expect IntentToMain, or null where none is passed.
        String[] urls = {"", "WithPageId?IntentToMain=3", "WithFlag?flags=67108864&IntentToMain=1",
                "WithFlagNoParam?flags=536870912", "WithFlagAndRefreshPage?flags=67108864&params_refresh_page=true"};
        int[] flags = {0, 0, 67108864, 536870912, 67108864};
        Object[] extras = {null, 3, 1, null, true};
        for (int i = 0; i < urls.length; i++) {
            // Each case starts from tab 2, so a change back to 0 can be observed.
            main.setCurrentTab(2, false);
            if (i == 4) {
                prefs().edit().putString("city_setting_chainTabPosition", "1").commit();
            }
            route(main, M + "startMainActivity" + urls[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(MAIN + flags[i], started.getComponent().getClassName() + started.getFlags());
            assertEquals(extras[i], started.getExtras() == null ? null : started.getExtras().get(i == 4 ? "params_refresh_page" : "IntentToMain"));
            // The started intent is delivered back as a new intent. Only cases 1 and 2 choose
            // their pager item from IntentToMain (3 and 1); the others end on item 0.
            controller.pause().newIntent(started).resume();
            assertEquals(i == 1 || i == 2 ? extras[i] : 0, main.activityMain.viewPager.getCurrentItem());
        }
        // After the refresh case, the rebuilt bottom bar must eventually show the "连锁" tab.
        idleUntil(() -> texts(main.activityMain.bottomBar).contains("连锁"));
    }

    @Test
    public void specialAreaRoutes() throws Exception {
        MainActivity main = startMain().get();
        // index arrives as the text "1" in the query, yet both intents must hold it as the integer
        // 1.
        String q = "?params_special_area_data=" + COL + "&params_category_id=c7&index=1";
        route(main, M + "startSpecialAreaMainActivity" + q);
        Intent started = shadowOf(main).getNextStartedActivity();
        Intent built = (Intent) data(main, M + "getSpecialAreaMainIntent" + q);
        // getSpecialAreaMainIntent only builds its intent; it starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        for (Intent intent : new Intent[]{started, built}) {
            Bundle e = intent.getExtras();
            assertEquals(SecondSpecialAreaMainActivity.class.getName() + COL + "c7",
                    intent.getComponent().getClassName() + e.get("params_special_area_data") + e.get("params_category_id"));
            assertEquals(1, e.get("index"));
        }
        Activity area = Robolectric.buildActivity(SecondSpecialAreaMainActivity.class, started).setup().get();
        Intent byId = (Intent) data(main, M + "getSpecialAreaMainIntentAsyn?params_area_id=101");
        // The asynchronous variant carries only the area id, leaving the page to look up the
        // column itself.
        assertEquals("1 extra: 101", byId.getExtras().size() + " extra: " + byId.getStringExtra("params_area_id"));
        assertEquals("[品牌 专区, 类目: c7\n进货渠道]", texts(area.getWindow().getDecorView()).toString());

        // login_type 2 makes the user a guest, so switching the area page to index 2 shows the
        // login prompt.
        prefs().edit().putInt("login_type", 2).commit();
        route(area, M + "updateSpecialAreaMainPageIndex?index=2");
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(10001, data(main, M + "getSpecialAreaMainShopCartRequestCode"));
    }

    @Test
    public void setCurrentItemMovesThePager() throws Exception {
        MainActivity main = startMain().get();
        route(main, M + "setCurrentItem?index=3");
        assertEquals(3, main.activityMain.viewPager.getCurrentItem());
    }

    @Test
    public void noRouteOrAThrowingMethodAnswersAnError() {
        // An unknown service, an unknown method and a route that fails on a null context each
        // answer a non-zero code.
        assertNotEquals(0, route(app, "yjp://nowhere/isMainActivity").getCode());
        assertNotEquals(0, route(app, M + "noSuchMethod").getCode());
        assertNotEquals(0, route(null, M + "startMainActivityClearActivityList").getCode());
    }
}
