/*
 * Drives the stock (进货) tab of MainActivity against a backend whose purchase/columnList answer
 * each test supplies. The tests check that the list is loaded only after the tab is tapped, how
 * columns are drawn and stored, the one-time guide overlay, the empty, error and pull-to-refresh
 * states, and which activity a column click starts for each skipType. serve() replaces the backend
 * and open() starts the app and taps the tab; helpers then wait on the main looper, pull the page
 * down, or click a list row and return the intent it started.
 */
package com.mirito.shopmall.entrance.main;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.base.SinglePageWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.standin.backend.BackendServer;
import com.vellalix.standin.category.SpecialAreaCategoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockPageTest {
    private BackendServer server;
    private MainActivity main;
    private RecyclerView list;

    /**
     * Also runs from serve(), before any server exists; hence the null check.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String json) throws Exception {
        stop();
        // Bare column objects are wrapped as {success:true,data:[...]} unless the text already
        // contains "success". For example, "{columnTag:'酒'}" becomes a one-column list, and ""
        // becomes an empty list.
        server = TestSupport.backend("purchase/columnList", json.contains("success") ? json : "{success:true,data:[" + json + "]}");
    }

    /** Starts the app on the backend and taps the 进货 tab. */
    private void open(String json) throws Exception {
        serve(json);
        TestSupport.loggedIn().commit();
        main = TestSupport.startMain().get();
        list = main.findViewById(R.id.swipe_target);
        // No columnList request is made before the tab is tapped; the tap itself must show a
        // dialog while loading.
        assertNull(server.lastBody("purchase/columnList"));
        main.findViewById(R.id.tab_category).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private List<String> texts(View v) {
        List<String> t = new ArrayList<>();
        TestSupport.texts(v, t);
        return t;
    }

    private void waitMs(int ms) {
        // Advances the looper clock by ms, running delayed tasks such as the guide's display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ViewGroup top() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The decor view's last child is the overlay that the guide adds on top of the page.
        return (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    }

    /** A finger pulls the page down 500px on the fragment's root view: down, move, move, up. */
    private void pull() {
        // Events are dispatched to the parent of swipeToLoadLayout at x = 10, with y going from
        // 100 to 600; each row holds an action code and a y.
        View s = (View) main.findViewById(R.id.swipeToLoadLayout).getParent();
        for (int[] e : new int[][]{{0, 100}, {2, 500}, {2, 600}, {1, 600}}) {
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    @Test
    public void loadShowsColumnsAndGuideOnce() throws Exception {
        open("{columnId:'1',columnTag:'品牌',iconUrl:'http://127.0.0.1:1/i',promotionalContent:'满减',columnDesc:'直供',skipType:1},"
                + "{columnId:'2',columnTag:'新品',promotionalLabel:'限时',columnDesc:'每周'}");
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(server.lastBody("purchase/columnList"));
        // Row texts come in column order. The first row shows tag, promotionalContent and
        // columnDesc; the second shows tag and columnDesc.
        assertEquals("[品牌, 满减, 直供, 新品, 每周]", texts(list).toString());
        // The icon URL is kept as the ImageView's tag.
        assertEquals("http://127.0.0.1:1/i", list.getChildAt(0).findViewById(R.id.iv_icon).getTag());
        // Loaded columns are also kept in ApiConstants.stockDataList and in stored area data that
        // can be looked up by columnId.
        assertEquals("2", ApiConstants.stockDataList.get(1).columnId);
        assertEquals("新品", PurchaseColumnListVO.getItem(SPStorage.getAreaDatas(main), "2").columnTag);

        // 200 ms after loading, the guide image is on top and its shown flag is saved in
        // preferences.
        waitMs(200);
        ImageView guide = (ImageView) top().getChildAt(0);
        assertEquals(R.drawable.main_ic_stock_guide, shadowOf(guide.getDrawable()).getCreatedFromResId());
        assertTrue(TestSupport.prefs().getBoolean("guide_STOCK_GUIDE", false));
        // A click on the overlay removes it. The new backend then answers with a "酒" column.
        top().performClick();
        serve("{columnTag:'酒'}");
        main.findViewById(R.id.tab_home_page).performClick();
        main.findViewById(R.id.tab_category).performClick();
        TestSupport.idle();
        // Leaving the tab and tapping it again makes no new request; only the pull below loads
        // again.
        assertNull(server.lastBody("purchase/columnList"));
        pull();
        TestSupport.idleUntil(() -> texts(list).contains("酒"));
        waitMs(200);
        // The guide is not shown a second time, because its saved flag is already set.
        assertFalse(top().getChildAt(0) instanceof ImageView);
    }

    @Test
    public void emptyErrorAndPullToRefresh() throws Exception {
        open("");
        // An empty data list shows "暂无数据" and hides the list.
        TestSupport.idleUntil(() -> texts(main.findViewById(R.id.tv_no_data)).contains("暂无数据"));
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        serve("{success:false,code:7}");
        pull();
        // A failed answer shows its code in the message, as "加载失败(7)" for code 7.
        TestSupport.idleUntil(() -> texts(main.findViewById(R.id.tv_no_data)).contains("加载失败(7)"));

        serve("{columnId:'1',columnTag:'品牌'}");
        pull();
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A later successful pull shows the list again and hides the no-data area.
        assertEquals(View.GONE, ((View) main.findViewById(R.id.tv_no_data).getParent()).getVisibility());
    }

    private Intent click(int i) {
        // Scrolls first so the row's view holder exists; each wait lets layout and the click's
        // work run. Returns null when the click started nothing.
        list.scrollToPosition(i);
        waitMs(50);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        waitMs(50);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void itemClicksBySkipType() throws Exception {
        String u = ",targetUrl:'http://h.cn/p";
        // Row by row, the cases are: 0 skipType 1; 1 skipType 2 with columnType 1; 2 skipType 2
        // plain; 3 skipType 3; 4 skipType 2 without targetUrl; 5 no skipType. Row 6 is a second
        // skipType 1 column.
        open("{columnId:'1',columnName:'品牌',skipType:1},"
                + "{columnTag:'团购',columnType:1,skipType:2" + u + "?token=old&addressId=old&src=stock'},"
                + "{columnTag:'T',columnName:'新品',skipType:2" + u + "'},"
                + "{skipType:3,skipParam:'gh'" + u + "'},"
                + "{columnTag:'空',skipType:2},{columnTag:'无'},"
                + "{columnId:'7',columnName:'酒水',skipType:1}");
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        String addr = SPStorage.getDefaultAddressId();
        // The expected link carries the token "tk1" from loggedIn() and the current default
        // address.
        String now = "http://h.cn/p?token=tk1&addressId=" + addr;

        Intent area = click(0);
        // The skipType 1 page lists both skipType 1 columns and marks the clicked one "品牌" with
        // ">".
        assertEquals("> 品牌\n  酒水\n", texts(Robolectric.buildActivity(SpecialAreaCategoryActivity.class, area)
                .setup().get().findViewById(android.R.id.content)).get(0));

        Intent web = click(1);
        assertEquals(SinglePageWebViewActivity.class.getName(), web.getComponent().getClassName());
        WebModel m = (WebModel) web.getSerializableExtra("web_data");
        // In the columnType 1 link, the old token and addressId are replaced by current values
        // while src is kept. Its Referer header is the site root.
        assertEquals(now + "&src=stock|团购|http://h.cn/", m.getUrl() + "|" + m.getTitle() + "|" + m.getExtraHeaders().get("Referer"));

        web = click(2);
        assertEquals(BaseRedirectWebViewActivity.class.getName(), web.getComponent().getClassName());
        m = (WebModel) web.getSerializableExtra("web_data");
        // The plain skipType 2 link opens unchanged, titled by columnName.
        assertEquals("http://h.cn/p|新品", m.getUrl() + "|" + m.getTitle());

        // Registers an activity for VIEW intents with the weixin scheme, so the skipType 3 intent
        // resolves.
        ComponentName wx = new ComponentName("wx", "W");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(wx);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("weixin");
        pm.addIntentFilterForActivity(wx, f);
        Intent app = click(3);
        assertEquals("gh", app.getData().getQueryParameter("username"));
        // skipParam becomes username, and the link with current token and address becomes path.
        assertEquals(now, app.getData().getQueryParameter("path"));

        // Rows without a link or without a skipType start no activity.
        assertNull(click(4));
        assertNull(click(5));
    }
}
