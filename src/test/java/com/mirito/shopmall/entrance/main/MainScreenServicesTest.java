/*
 * Checks the work MainActivity does besides tab display: the cart badge from the local YDatabase,
 * the unread message count, requests on start and on resume, the order-complete broadcast, hotfix
 * and notification dialogs, and the float window shown when the network is lost. Each test builds
 * its own BackendServer, optionally overriding answers by path, and seeds prefs before starting
 * the activity. It then waits with idleUntil for answers that arrive asynchronously. A non-null
 * server.lastBody(path) serves as proof that a request to that path was made. The @After method
 * stops whatever server the test left running.
 */
package com.mirito.shopmall.entrance.main;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvovo.tools.utils.ExitApplication;
import com.mirito.push.manager.YJPPushManager;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.presenter.MainPresenter;
import com.mirito.ydatabase.YDatabase;
import com.teldalia.analytics.YJPAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.hotfix.atlas.AtlasTpatchDialog;
import com.vellalix.hotfix.atlas.HotfixTPatchImpl;
import com.vellalix.main.presenter.FloatWindowManager;
import com.vellalix.standin.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.mirito.shopmall.entrance.main.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen services: cart and message counts, start requests, broadcasts, resume checks, network loss. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenServicesTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /** The local cart of user u1 holds count. */
    private void cart(int count) {
        // The database is initialised for user u1 on every call, and item s1 is set to count, so
        // the test can change the cart between starts.
        YDatabase.getInstance().init(app, "u1", "release");
        YDatabase.getInstance().updateCount("s1", count);
    }

    /** The badge text, "" when hidden. */
    private static String badge(MainActivity a) {
        TextView v = a.activityMain.cartBadge;
        // A hidden badge is reported as "", so one equality check covers both hidden and shown.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static void settle() throws InterruptedException {
        // Sleeps 300 real ms and then idles, so answers from background threads have posted back
        // before a test asserts that something did not happen.
        Thread.sleep(300);
        idle();
    }

    @Test
    public void cartBadgeShowsLocalCount() throws Exception {
        server = backend();
        cart(150);
        loggedIn().commit();
        ActivityController<MainActivity> c = startMain();
        MainActivity a = c.get();
        // A local count of 150 is shown capped as "99+".
        idleUntil(() -> badge(a).equals("99+"));
        cart(0);
        // Pause and resume re-reads the cart, and a count of 0 hides the badge.
        c.pause().resume();
        idleUntil(() -> badge(a).isEmpty());
        // A negative number hides the badge and a positive one is shown as it is.
        a.updateShopCartNumber(-1);
        assertEquals("", badge(a));
        a.updateShopCartNumber(5);
        assertEquals("5", badge(a));
    }

    @Test
    public void messageCountReachesHomeNoticeFailureHidesBadge() throws Exception {
        server = backend("message/unreadCount", "{\"success\":true,\"data\":7}");
        // Position "0" puts the chain tab first. The unread count of 7 must reach the home page's
        // text.
        loggedIn().putString("city_setting_chainTabPosition", "0").commit();
        MainActivity a = startMain().get();
        idleUntil(() -> {
            List<String> t = new ArrayList<>();
            texts(a.activityMain.viewPager, t);
            return t.contains("7");
        });
        server.stop();
        server = backend("message/unreadCount", "{\"success\":false,\"code\":500}");
        cart(5);
        MainActivity b = startMain().get();
        // With the unread-count request failing, the badge stays hidden even though the local cart
        // holds 5.
        idleUntil(() -> server.lastBody("message/unreadCount") != null && badge(b).isEmpty());
    }

    @Test
    public void guestGetsStartAdButNoCountsNorUserRequests() throws Exception {
        server = backend();
        cart(5);
        // login_type 2 is a guest. The start ad and error upload are still requested, but the cart
        // badge and user requests are not.
        prefs().edit().putInt("login_type", 2).commit();
        MainActivity a = startMain().get();
        idleUntil(() -> server.lastBody("app/startAdvertisement") != null && server.lastBody("log/errorUpload") != null);
        settle();
        assertEquals("", badge(a));
        for (String path : new String[]{"message/unreadCount", "address/default", "user/settings"}) {
            assertNull(path, server.lastBody(path));
        }
    }

    @Test
    public void orderBroadcastSetsReceivedActionUntilDestroy() throws Exception {
        server = backend();
        loggedIn().commit();
        ActivityController<MainActivity> c = startMain();
        MainActivity a = c.get();
        // The broadcast action comes from MainPresenter. After destroy, the receiver is gone and
        // the activity has left ExitApplication's list.
        Intent order = new Intent(new MainPresenter().getOrderCompleteReceiverName());
        app.sendBroadcast(order);
        idle();
        assertTrue(a.receivedAction);
        a.receivedAction = false;
        c.pause().stop().destroy();
        app.sendBroadcast(order);
        idle();
        assertFalse(a.receivedAction);
        assertFalse(ExitApplication.getInstance().getActivities().contains(a));
    }

    @Test
    public void startupReportsUserFetchesConfigBindsPushStoresSettings() throws Exception {
        // nanoTime makes the config unique, so a value left by another test cannot satisfy the
        // wait below.
        String config = "{\"cfg\":" + System.nanoTime() + "}";
        server = backend("analytics/config", config);
        loggedIn().putBoolean("change_city", true) // local classes kept; "old" shows the rewrite
                .putString("user_setting", "{\"categoryClass\":7,\"displayClass\":8,\"old\":1}")
                .putString("user_detail", "{\"pushId\":\"p1\",\"userDisplayClassId\":\"3\",\"cityId\":\"401\",\"pushTags\":[\"vip\",\"3_401\"]}")
                .putString("error_logs", "[\"e1\"]").commit();
        startMain();
        idleUntil(() -> config.equals(YJPAgent.getConfig()) && prefs().contains("start_ad")
                && "10001".equals(prefs().getString("default_address_id", null))
                && !prefs().getString("user_setting", "").contains("old") && !prefs().contains("error_logs"));
        // The crash report carries the user id in masked form.
        assertEquals("abc****hijk", CrashReport.getUserData(app, "userId"));
        assertEquals("p1", YJPPushManager.getInstance().getPushId());
        // Push id and tags come from user_detail. The tags are compared as a set, so their order
        // does not matter.
        assertEquals(new HashSet<>(Arrays.asList("3_401", "vip")), YJPPushManager.getInstance().getTags());
        assertEquals("{\"categoryClass\":7,\"displayClass\":8}", prefs().getString("user_setting", null));
    }

    @Test
    public void startupRules() throws Exception {
        server = backend();
        // The user id is cleared first, so the null check shows that this start set nothing.
        CrashReport.removeUserData(app, "userId");
        // With no token, the start still asks for the default address and uploads errors. It sets
        // no crash user id and does not fetch user settings.
        loggedIn().putString("user_name", "abcdefghij").remove("token").commit();
        startMain();
        idleUntil(() -> server.lastBody("address/default") != null && server.lastBody("log/errorUpload") != null);
        settle();
        assertNull(CrashReport.getUserData(app, "userId"));
        assertNull(server.lastBody("user/settings"));
        // Destroyed before the answers come: the returned requests are cancelled, the upload is not.
        prefs().edit().clear().commit();
        loggedIn().putString("error_logs", "[\"e1\"]").commit();
        // The activity is destroyed right after create. The error upload still finishes and clears
        // error_logs, but the answers to the start ad, address and settings requests are never
        // stored.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        idleUntil(() -> !prefs().contains("error_logs"));
        settle();
        for (String key : new String[]{"start_ad", "default_address_id", "user_setting"}) {
            assertFalse(key, prefs().contains(key));
        }
    }

    private static AlertDialog dialog(String message) {
        // Returns the first showing AlertDialog whose message equals the text, or null if there is
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void resumeFetchesSettingsChecksHotfixReloadsAfterAddressChangeNotifies() throws Exception {
        server = backend("hotfix/check", "{\"success\":true,\"data\":{\"hasPatch\":true,\"isAlert\":true,\"content\":\"补丁1\"}}");
        // A last check time of 0 makes a hotfix check due on the next resume.
        HotfixTPatchImpl.setsLastCheckTime(0);
        AtlasTpatchDialog.setNeedShow(false);
        // The stored address id "old" differs from the server's answer, so start sets
        // address_changed.
        loggedIn().putString("default_address_id", "old").commit();
        ActivityController<MainActivity> c = startMain();
        idleUntil(() -> prefs().getBoolean("address_changed", false));
        // Nothing has asked for the column list yet; the resume below triggers it after the
        // address change.
        assertNull(server.lastBody("purchase/columnList"));
        // With notifications disabled, the resume also shows the prompt to turn them on.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Util_V1_V2.notificationMessage = "新消息";
        c.pause().resume(); // the first resume came before the pages, so it did none of this
        idleUntil(() -> prefs().contains("app_settings") && prefs().contains("setting_value_chainTabName")
                && server.lastBody("purchase/columnList") != null && dialog("补丁1") != null);
        assertNotNull(dialog("新消息"));
        assertNotNull(dialog("开启通知，及时收到订单和活动消息"));
        // Declining the patch keeps it pending, so the next resume offers it again without a new
        // check.
        dialog("补丁1").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        server.stop();
        server = backend();
        c.pause().resume(); // within the interval: no check, the pending patch is offered again
        idleUntil(() -> server.lastBody("app/settings") != null);
        settle();
        assertNull(server.lastBody("hotfix/check"));
        // Accepting the restart dialog finishes this activity and starts MainActivity again.
        dialog("发现新的修复补丁，重启后生效").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(c.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void network(boolean up) {
        // Sets the active network to connected or disconnected, then broadcasts
        // CONNECTIVITY_ACTION so the activity's receiver reacts.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, up));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static boolean floatWindowAfter(long ms) {
        // Advances the main looper's clock by ms, then reports whether the float window shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return FloatWindowManager.getInstance().isShowing();
    }

    @Test
    public void lostNetworkShowsFloatWindowAfter500msUntilBackOrPause() throws Exception {
        server = backend();
        loggedIn().commit();
        ActivityController<MainActivity> c = startMain();
        c.pause().resume(); // binds the receiver (see above)
        ShadowSettings.setCanDrawOverlays(true);
        network(false);
        // After 400 ms no window shows, and by 500 ms it does.
        assertFalse(floatWindowAfter(400));
        assertTrue(floatWindowAfter(100));
        network(true);
        // When the network returns, the window closes at once.
        assertFalse(floatWindowAfter(0));
        // Without overlay permission FloatWindowUtil reports the window disabled, so none shows
        // even after 600 ms.
        ShadowSettings.setCanDrawOverlays(false);
        network(false);
        assertFalse(floatWindowAfter(600));
        ShadowSettings.setCanDrawOverlays(true);
        int events = YJPAgent.getEvents().size();
        c.pause();
        // Pause logs an analytics "end:" event and stops the window from reacting to later network
        // loss.
        assertTrue(YJPAgent.getEvents().subList(events, YJPAgent.getEvents().size()).toString().contains("end:"));
        network(false);
        assertFalse(floatWindowAfter(600));
    }
}
