/*
 * Covers SecondSpecialAreaMainActivity as it is reached through the main router service. The tests
 * open it from a full column JSON or from an area id that is looked up in stored columns. They
 * also check the login prompt when a guest switches pages, the retry after a login result, the
 * analytics start/end events, and closing the page by a drag from the left edge. Intents are
 * obtained by routing from the application context. Pages are built through open(), which clears
 * the recorded analytics events first, so every event list starts with that page.
 */
package com.mirito.shopmall.entrance.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mirito.shopmall.entrance.main.activity.SecondSpecialAreaMainActivity;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.standin.category.CategoryFragment;
import com.vellalix.standin.login.LoginActivity;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialAreaTest {

    /**
     * Column a2, shown on the page as "特 饮料".
     */
    private static final String COLUMN = "{\"columnId\":\"a2\",\"columnTag\":\"特\",\"columnName\":\"饮料\"}";

    /**
     * Unlike a single idle pass, this keeps running the looper until the data arrives. A route
     * that answers null therefore fails after the 10 s limit.
     */
    private static Intent route(String url) throws Exception {
        final Intent[] answer = new Intent[1];
        ZenderixRouter.getClient(RuntimeEnvironment.getApplication()).build(url).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                answer[0] = result.getData();
            }
        });
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private static ActivityController<SecondSpecialAreaMainActivity> open(Intent intent) {
        YJPAgent.getEvents().clear();
        // setup() runs the activity through create, start and resume; the idle that follows runs
        // any work the page posted.
        ActivityController<SecondSpecialAreaMainActivity> c = Robolectric.buildActivity(SecondSpecialAreaMainActivity.class, intent).setup();
        TestSupport.idle();
        return c;
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        TestSupport.texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void openByJsonShowsTheColumnsCategoryPage() throws Exception {
        Intent intent = route("yjp://main/getSpecialAreaMainIntent?params_special_area_data=" + COLUMN + "&params_category_id=c9&index=1");
        assertEquals(1, intent.getIntExtra("index", 0));
        Activity a = open(intent).get();
        assertEquals(Arrays.asList("特 饮料", "类目: c9\n进货渠道"), texts(a));
        assertEquals(Collections.singletonList("start:CategoryFragment"), YJPAgent.getEvents());
        // index other than 1: not a purchase channel
        ZenderixRouter.getClient(a).build("yjp://main/startSpecialAreaMainActivity?params_special_area_data=" + COLUMN + "&params_category_id=c8&index=0").navigate();
        TestSupport.idle();
        assertTrue(texts(open(shadowOf(a).getNextStartedActivity()).get()).contains("类目: c8"));
    }

    @Test
    public void openByAreaIdFindsTheStoredColumnElseFinishes() throws Exception {
        // area_datas holds the stored columns that getSpecialAreaMainIntentAsyn looks up by id; a1
        // and a2 are stored, a9 is not.
        TestSupport.prefs().edit().putString("area_datas", "[{\"columnId\":\"a1\",\"columnName\":\"酒水\"}," + COLUMN + "]").commit();
        Intent intent = route("yjp://main/getSpecialAreaMainIntentAsyn?params_area_id=a2");
        assertEquals(Collections.singleton("params_area_id"), intent.getExtras().keySet());
        Activity a = open(intent).get();
        assertFalse(a.isFinishing());
        assertEquals("特 饮料", texts(a).get(0));
        // An id that is not stored, malformed JSON and an intent with no extras each leave the
        // page finishing.
        assertTrue(open(route("yjp://main/getSpecialAreaMainIntentAsyn?params_area_id=a9")).get().isFinishing());
        Intent bad = new Intent(a, SecondSpecialAreaMainActivity.class).putExtra("params_special_area_data", "{bad");
        assertTrue(open(bad).get().isFinishing());
        assertTrue(open(new Intent(a, SecondSpecialAreaMainActivity.class)).get().isFinishing());
    }

    /** The message of the dialog shown since the last call, or null. */
    private static String prompt() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The reset means the next call returns null unless a new dialog has appeared since.
        ShadowAlertDialog.reset();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static void toPage(Activity a, int index) {
        ZenderixRouter.getClient(a).build("yjp://main/updateSpecialAreaMainPageIndex?index=" + index).navigate();
        TestSupport.idle();
    }

    @Test
    public void switchPageAsksAGuestToLogInAndRetriesAfterLoginResult() throws Exception {
        TestSupport.prefs().edit().putInt("login_type", 2).commit();
        SecondSpecialAreaMainActivity a = open(route("yjp://main/getSpecialAreaMainIntent?params_special_area_data=" + COLUMN)).get();
        // Clears any dialog left from opening, so the first check sees only the page switch.
        prompt();
        toPage(a, 2);
        assertEquals("请先登录", prompt());
        toPage(a, 1);
        // Page 1 is open to guests, so switching to it shows no prompt.
        assertNull(prompt());
        Intent login = new Intent(a, LoginActivity.class);
        a.startActivityForResult(login, SecondSpecialAreaMainActivity.REQUEST_CODE_LOGIN);
        // An OK login result for REQUEST_CODE_LOGIN makes the page retry the last requested page
        // (2). It also reaches the CategoryFragment, which records request code 10001.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("请先登录", prompt()); // page 2 tried again, still a guest
        CategoryFragment page = (CategoryFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Collections.singletonList(10001), page.results);
        // Once a signed-in user is stored, the same switch passes without a prompt.
        TestSupport.loggedIn().commit();
        toPage(a, 2);
        assertNull(prompt());
    }

    @Test
    public void pageEventsFollowTheShownPage() throws Exception {
        ActivityController<SecondSpecialAreaMainActivity> c = open(route("yjp://main/getSpecialAreaMainIntent?params_special_area_data=" + COLUMN));
        // Pausing ends the shown page's event, and resuming starts it again, giving three events
        // in order.
        c.pause().resume();
        assertEquals(Arrays.asList("start:CategoryFragment", "end:CategoryFragment", "start:CategoryFragment"), YJPAgent.getEvents());
    }

    @Test
    public void dragFromTheLeftEdgeFinishes() throws Exception {
        Activity a = open(route("yjp://main/getSpecialAreaMainIntent?params_special_area_data=" + COLUMN)).get();
        int width = a.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        // The touch goes down 5 px from the left edge; a down alone leaves the page open.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 400, 0));
        assertFalse(a.isFinishing());
        // A move to 60% of the screen width finishes the page.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.6f, 420, 0));
        assertTrue(a.isFinishing());
    }
}
