/*
 * Tests ChainShopFragment, the web page under the chain tab, by seeding prefs that put the tab at
 * position 1 with a given URL, then inspecting its WebView through ShadowWebView. start() can run
 * more than once in a test. Each run stops the previous server, starts a BackendServer whose
 * answers can be overridden with path/body pairs, and starts a new MainActivity, then finds the
 * fragment and WebView again. The tests cover the token in the URL, the AndroidJs bridge, the
 * WebViewClient's URL rules, the title and back bar, and the redirect to LoginActivity when a
 * token refresh fails.
 */
package com.mirito.shopmall.entrance.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;
import com.mirito.shopmall.entrance.main.viewmodel.ChainShopAndroidJs;
import com.vellalix.standin.backend.BackendServer;
import com.vellalix.standin.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChainShopTest {
    /**
     * This is an unsuccessful answer. When it is served for user/refreshToken, the refresh fails
     * and the tests expect LoginActivity to start.
     */
    private static final String FAIL = "{\"success\":false,\"code\":7}";
    private BackendServer server;
    private MainActivity main;
    private ChainShopFragment page;
    private WebView web;

    @After
    public void stop() {
        // server stays null if a test fails before its first start().
        if (server != null) server.stop();
    }

    private ShadowWebView start(String url, String... backend) throws Exception {
        // Stopping the earlier server lets one test call start() again with different backend
        // answers.
        if (server != null) server.stop();
        server = TestSupport.backend(backend);
        // Position "1" puts the chain tab second, and the URL given is what the page loads.
        TestSupport.loggedIn().putString("city_setting_chainTabPosition", "1")
                .putString("setting_value_chainTabUrl", url).commit();
        main = TestSupport.startMain().get();
        // Scans the manager's fragments and keeps the last ChainShopFragment it finds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChainShopFragment) page = (ChainShopFragment) f;
        }
        // The WebView id comes from the com.alvovo.vellalix R, while the title and layout ids come
        // from this package's R.
        web = page.getView().findViewById(com.alvovo.vellalix.R.id.web_view);
        return shadowOf(web);
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.tv_title)).getText().toString();
    }

    private void waitLoaded(final String prefix) throws Exception {
        // Idles until the last loaded URL starts with prefix or an activity is pending. A prefix
        // of "-" matches no URL here, so it waits for the started activity.
        // peekNextStartedActivity leaves that intent in place for started() to read.
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                String u = shadowOf(web).getLastLoadedUrl();
                return (u != null && u.startsWith(prefix)) || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void pageLoadsTokenUrlWithBridgeAndTitle() throws Exception {
        // The name pref is written before start() so that the page uses it as its title.
        TestSupport.prefs().edit().putString("setting_value_chainTabName", "门店").commit();
        ShadowWebView w = start("http://h/c?token=old&a=1");
        // The existing token value "old" is replaced with the logged-in token tk1, and its
        // position and the parameter a=1 are kept.
        assertEquals("http://h/c?token=tk1&a=1", w.getLastLoadedUrl());
        assertTrue(w.getJavascriptInterface("AndroidJs") instanceof ChainShopAndroidJs);
        assertEquals("门店", title());
        // getTokenUrl joins with "?" when the URL has no query and with "&" when it does.
        assertEquals("http://h/c?token=t", page.getTokenUrl("http://h/c", "t"));
        assertEquals("http://h/c?x=1&token=t", page.getTokenUrl("http://h/c?x=1", "t"));
    }

    @Test
    public void nonHttpShowsTextAndEmptyShowsNoData() throws Exception {
        // A value that is not http is shown as text with its tags stripped. The web layout is
        // hidden and nothing is loaded. With no name pref the title falls back to 连锁.
        start("<b>店铺</b>");
        assertEquals(View.GONE, view(R.id.layout_webview).getVisibility());
        assertEquals("店铺", ((TextView) view(R.id.contentTV)).getText().toString());
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("连锁", title());
        // An empty URL shows the no-data layout. Its button starts MainActivity with IntentToMain
        // 0.
        start("");
        assertEquals(View.VISIBLE, view(R.id.layout_no_data).getVisibility());
        view(R.id.btn_no_data).performClick();
        TestSupport.idle();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("IntentToMain", -1));
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void webClientRules() throws Exception {
        ShadowWebView w = start("http://h/c");
        main.activityMain.chainShopTab.performClick();
        TestSupport.idle();
        WebViewClient c = w.getWebViewClient();
        // An https link is taken over and loaded in the same WebView, and the URL is recorded in
        // dataSet.
        assertTrue(c.shouldOverrideUrlLoading(web, "https://h/p"));
        assertEquals("https://h/p", w.getLastLoadedUrl());
        assertTrue(page.dataSet.contains("https://h/p"));
        // miritoType=1 triggers a token refresh. The start URL is reloaded with the refreshed
        // token, and dataSet is reduced to that one URL.
        c.shouldOverrideUrlLoading(web, "http://h/r?miritoType=1");
        waitLoaded("http://h/c?token=token-refreshed");
        assertEquals("http://h/c?token=token-refreshed-0001", w.getLastLoadedUrl());
        assertEquals(java.util.Arrays.asList(w.getLastLoadedUrl()), page.dataSet);
        c.shouldOverrideUrlLoading(web, "tel:1");
        // A tel: link with no app that resolves it gives this toast and starts nothing.
        assertEquals("您还没有安装对应apk，请先安装", ShadowToast.getTextOfLatestToast());
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "dial";
        ri.activityInfo.name = "Dial";
        Intent tel = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:1"));
        // Once a resolver is registered for ACTION_VIEW tel:1, the same link starts that intent
        // and shows a dialog.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(tel, ri);
        c.shouldOverrideUrlLoading(web, "tel:1");
        assertEquals(Uri.parse("tel:1"), started().getData());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        w.setCanGoBack(true);
        // onPageFinished closes the dialog. Because the view can go back, it shows the back bar,
        // hides the main bottom bar, and takes the title from URL-decoded miritoTitle.
        c.onPageFinished(web, "http://h/p?miritoTitle=%E6%B4%BB%E5%8A%A8&x=1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.layout_back).getVisibility());
        assertEquals(View.GONE, main.activityMain.bottomBar.getVisibility());
        assertEquals("活动", title());
        // "50%" is not a valid percent escape, so the earlier title stays.
        c.onPageFinished(web, "http://h/p?miritoTitle=50%");
        assertEquals("活动", title());
        w.setCanGoBack(false);
        // With no history left, the back bar hides and the main bottom bar returns.
        c.onPageFinished(web, "http://h/p");
        assertEquals(View.GONE, view(R.id.layout_back).getVisibility());
        assertEquals(View.VISIBLE, main.activityMain.bottomBar.getVisibility());
        final boolean[] cancelled = {false};
        // The client calls cancel() on the handler for an SSL error. The anonymous handler records
        // that, and the SslError argument is null here.
        c.onReceivedSslError(web, new SslErrorHandler() {
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        // Restarts with the refresh request failing, so a miritoType=1 link ends in LoginActivity.
        start("http://h/c", "user/refreshToken", FAIL);
        w.getWebViewClient().shouldOverrideUrlLoading(web, "http://h/r?a=1&miritoType=1");
        waitLoaded("-");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void jsBridge() throws Exception {
        ShadowWebView w = start("http://h/c?a=1");
        ChainShopAndroidJs js = (ChainShopAndroidJs) w.getJavascriptInterface("AndroidJs");
        // miritoType 0 refreshes the token and calls the named JavaScript function with it through
        // a "JavaScript:" URL. dataSet becomes the start URL with the new token appended.
        js.postMessage("{\"miritoType\":0}", "done");
        waitLoaded("JavaScript:");
        assertEquals("JavaScript:done(\"token-refreshed-0001\")", w.getLastLoadedUrl());
        assertEquals(java.util.Arrays.asList("http://h/c?a=1&token=token-refreshed-0001"), page.dataSet);
        // A message with only a title sets the page title.
        js.postMessage("{\"title\":\"会员\"}", "done");
        TestSupport.idle();
        assertEquals("会员", title());
        // When the refresh fails, the bridge path also ends in LoginActivity.
        w = start("http://h/c", "user/refreshToken", FAIL);
        ((ChainShopAndroidJs) w.getJavascriptInterface("AndroidJs")).postMessage("{\"miritoType\":0}", "done");
        waitLoaded("-");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backAndTab() throws Exception {
        ShadowWebView w = start("http://h/c");
        // The token changes after start, so the tab click must read the current token.
        TestSupport.prefs().edit().putString("token", "tk2").commit();
        assertEquals(View.VISIBLE, main.activityMain.chainTagView.getVisibility());
        main.activityMain.chainShopTab.performClick();
        TestSupport.idle();
        assertEquals(1, main.activityMain.viewPager.getCurrentItem());
        assertEquals("http://h/c?token=tk2", w.getLastLoadedUrl());
        // Opening the tab marks the chain page as read and hides its tag view. INVISIBLE keeps the
        // tag's space.
        assertTrue(TestSupport.prefs().getBoolean("is_read_chain_shop", false));
        assertEquals(View.INVISIBLE, main.activityMain.chainTagView.getVisibility());
        w.setCanGoBack(true);
        w.getWebViewClient().onPageFinished(web, "http://h/p");
        // The back bar is visible after onPageFinished, and a click on it calls goBack once.
        view(R.id.layout_back).performClick();
        assertEquals(1, w.getGoBackInvocations());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key while the page can go back is consumed: goBack runs and page 1 stays
        // selected.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, w.getGoBackInvocations());
        assertEquals(1, main.activityMain.viewPager.getCurrentItem());
        assertFalse(w.wasOnPauseCalled());
        // canGoBack is still true, yet this press does not call goBack. It moves to page 0, and
        // leaving the page pauses the WebView.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        TestSupport.idle();
        assertEquals(2, w.getGoBackInvocations());
        assertEquals(0, main.activityMain.viewPager.getCurrentItem());
        assertTrue(w.wasOnPauseCalled());
    }
}
