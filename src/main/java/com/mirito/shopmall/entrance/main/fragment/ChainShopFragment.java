/*
 * Hosts a web page in a fragment, with its title and start URL read from settings and the page
 * itself driven through ChainShopLayout. The header back button steps back in web history;
 * checkChildPageView shows that button and hides the main activity's header while history exists,
 * and reloadFragmentView and hideChildView hide the button again. reloadFragmentView and
 * reloadWebUrl put the session token into the URL with getTokenUrl. The layout is resumed or
 * paused with the visible hint, and its web view is destroyed along with the fragment's view.
 */
package com.mirito.shopmall.entrance.main.fragment;

import android.os.Build;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellalix.common.base.webviewbase.YJPRediectType;
import com.vellalix.common.temporary.mvpbase.BaseFragment;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.R;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.viewmodel.ChainShopLayout;
import com.mirito.shopmall.entrance.main.viewmodel.ChainShopWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ChainShopFragment extends BaseFragment {

    public List<String> dataSet = new ArrayList<>();
    private String url;
    private ChainShopLayout chainShopLayout;
    private View layout_back;
    private TextView tv_title;
    private WebViewClient webViewClient;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initViews() {
        // "连锁" is used as the title when the name setting is empty.
        String value = new GetSettingValuePresenter(getContext()).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签名称.value);
        if (StringUtil.isEmpty(value)) {
            value = "连锁";
        }
        super.init(getView(), value);
        // Read once here; reloadFragmentView and reloadWebUrl use this copy, while getTokenUrl()
        // reads the setting again.
        url = new GetSettingValuePresenter(getContext()).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签跳转URL.value);
        chainShopLayout = new ChainShopLayout(this);
        layout_back = findView(R.id.layout_back);
        tv_title = findView(R.id.tv_title);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chainShopLayout.getWebView() != null) {
                    chainShopLayout.getWebView().goBack();
                }

            }
        });
    }

    public void checkChildPageView() {

        // Before initViews, or when the layout has no web view, there is nothing to check.
        if (chainShopLayout == null || chainShopLayout.getWebView() == null) {
            return;
        }
        boolean canGoBack = chainShopLayout.getWebView().canGoBack();
        layout_back.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        // Assumes the host is MainActivity; the main header is shown only when the web view has no
        // page to go back to.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setHeaderVisible(!canGoBack);
        }
    }

    /**
     * Returns true when the back button was showing, after stepping the web view back once and
     * hiding the button; false means the back press was not used.
     */
    public boolean hideChildView() {
        if (layout_back != null && layout_back.getVisibility() == View.VISIBLE) {
            chainShopLayout.getWebView().goBack();
            layout_back.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void setHeadTitle(String title) {
        // A title view that is GONE keeps its old text.
        if (tv_title.getVisibility() != View.GONE) {
            tv_title.setText(title);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.entrance.main";
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    protected String getPageId() {
        return "ChainShop";
    }

    @Override
    protected String setPageName() {
        return "连锁";
    }

    /**
     * Hides the back button and reloads the configured URL with a fresh token.
     */
    public void reloadFragmentView() {
        // Does nothing unless the back button is showing, that is, unless the web view had history
        // when last checked.
        if (layout_back == null || (layout_back.getVisibility() == View.GONE)) {
            return;
        }
        layout_back.setVisibility(View.GONE);
        if (StringUtil.isEmpty(url)) {
            setNoDataViewShow(2, null, -1, null, null);
            return;
        }
        if (chainShopLayout.getWebView() != null) {
            // Only URLs starting with http, which includes https, are reloaded, each with the
            // current token put in.
            if (url.startsWith("http")) {
                String token = Util_V1_V2.getToken(getContext());
                String tokenUrl = getTokenUrl(url, token);
                chainShopLayout.getWebView().loadUrl(tokenUrl);
            }
        }
    }

    public void loadWebUrl(String url) {
        // Only records the URL, and only above API level 25; nothing is loaded.
        if (StringUtil.isEmpty(url) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        dataSet.add(url);
    }

    public void loadWebUrl(String url, boolean isNeedCache, String extraUrl) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // The URL is recorded only above API level 25 and only when the caller asks for it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && isNeedCache) {
            dataSet.add(url);
        }
        chainShopLayout.loadUrl(url);
        if (StringUtil.isEmpty(extraUrl)) {
            return;
        }
        String token = Util_V1_V2.getToken(getContext());
        // extraUrl is a format string whose first placeholder receives the token, and it is loaded
        // right after the main URL.
        chainShopLayout.loadUrl(String.format(extraUrl, token));
    }

    /**
     * If url is null, getTokenUrl returns null and loadWebUrl stops at its empty check; the empty
     * extraUrl means only one page is loaded.
     */
    public void reloadWebUrl() {
        String token = Util_V1_V2.getToken(getContext());
        String tokenUrl = getTokenUrl(url, token);
        this.loadWebUrl(tokenUrl, true, "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initViews the layout does not exist yet, so visibility changes that arrive
        // earlier are ignored.
        if (chainShopLayout != null) {
            if (isVisibleToUser) {
                chainShopLayout.onResume();
            } else {
                chainShopLayout.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chainShopLayout.destroyWebView();
    }

    @Override
    public void reload() {

    }

    public WebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new ChainShopWebViewClient(this, new YJPRediectType());
        }
        return webViewClient;
    }

    /**
     * For url a/p?x=1&token=abc&y=2 and token T, the text from the first "token" up to the next &
     * is token=abc, which becomes token=T; with no token, a/p becomes a/p?token=T and a/p?x=1
     * becomes a/p?x=1&token=T.
     */
    public String getTokenUrl(String url, String token) {
        String mUrl = null;
        if (url == null) {
            return null;
        } else if (url.contains("token")) {
            // Replace the existing token parameter
            String urlToken = url.substring(url.indexOf("token"), url.length());
            String[] split = urlToken.split("&");
            String replace = "token=" + token;
            mUrl = url.replace(split[0], replace);
        } else {
            //检查拼接的时候是? 还是&
            if (url.indexOf("?") == -1) {
                mUrl = url + "?" + "token=" + token;
            } else {
                mUrl = url + "&" + "token=" + token;
            }
        }
        return mUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTokenUrl() {
        String token = Util_V1_V2.getToken(getContext());
        // Reads the setting on each call instead of using the url stored in initViews.
        String value = new GetSettingValuePresenter(getContext()).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签跳转URL.value);
        return getTokenUrl(value, token);
    }
}
