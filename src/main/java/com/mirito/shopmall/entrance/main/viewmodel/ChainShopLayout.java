/*
 * Sets up the chain-shop page's web view from the fragment's inflated view and passes lifecycle
 * calls on to it. The constructor picks one of three displays from the fragment's URL. An empty
 * URL gets a no-data view, a value starting with "http" gets the web view, and any other value is
 * shown as HTML text. The JavaScript bridge is registered before anything loads, so the page can
 * post messages from its first load.
 */
package com.mirito.shopmall.entrance.main.viewmodel;

import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.widgets.ProgressBarWebView;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;

/**
 * description: 连锁view
 */

public class ChainShopLayout {
    /**
     * Set by applyWebSettings.
     */
    public WebSettings webSettings;
    protected ChainShopWebViewClient webViewClient;
    protected ProgressBarWebView webView;
    private RelativeLayout webViewLayout;
    private TextView contentText;
    private TextView closeText;
    private ChainShopFragment fragment;


    /**
     * fragment.mView must already be inflated, since all views are looked up in it.
     */
    public ChainShopLayout(ChainShopFragment fragment) {
        this.fragment = fragment;
        View view = fragment.mView;
        webView = view.findViewById(R.id.web_view);
        webView.clearHistory();
        registerJsInterface();
        contentText = view.findViewById(R.id.contentTV);
        closeText = view.findViewById(R.id.tv_close);
        closeText.setVisibility(View.GONE);
        webViewLayout = view.findViewById(R.id.layout_webview);


        if (fragment != null) {
            // The progress dialog is switched on before choosing among the three displays.
            this.fragment.setProgersssDialogVisible(true);

            if (StringUtil.isEmpty(fragment.getUrl())) {
                // The no-data view's click takes the user back to the home page.
                this.fragment.setNoDataViewShow(2, null, -1, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util_V2.toHomePage(ChainShopLayout.this.fragment.getContext());
                    }
                });

            } else if (fragment.getUrl().startsWith("http")) {
                webViewLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                WebSettings settings = webView.getSettings();
                //关闭图片加载
                settings.setBlockNetworkImage(true);
                applyWebSettings(settings);
                webView.setWebViewClient(fragment.getWebViewClient());
                //处理登陆
                String tokenUrl = fragment.getTokenUrl();
                this.fragment.loadWebUrl(tokenUrl);
                loadUrl(tokenUrl);

            } else {
                webViewLayout.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(Html.fromHtml(fragment.getUrl()));
            }
        }
    }

    public void registerJsInterface() {
        // Page scripts reach the bridge under the name AndroidJs.
        webView.addJavascriptInterface(new ChainShopAndroidJs(fragment, webView), "AndroidJs");
    }

    public void loadUrl(String url) {
        if (webView != null) {
            // Disables and clears the cache and clears the history, so each load fetches the page
            // anew and starts with an empty back history.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            //暂停webView
            webView.onPause();
        }
    }

    /**
     * Nulling the field makes later loadUrl, onResume and onPause calls do nothing, and makes
     * getWebView return null.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void applyWebSettings(WebSettings settings) {
        webSettings = settings;
        webView.setDefaultWebSettings(settings);
    }

    public ProgressBarWebView getWebView() {
        return webView;
    }

}
