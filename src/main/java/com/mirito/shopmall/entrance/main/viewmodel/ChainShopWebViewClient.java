/*
 * Handles navigation inside the chain-shop web view and reacts when pages finish loading. Plain
 * http(s) links load in the same view and are recorded in the fragment's dataSet. Links whose
 * query mentions miritoType go through YJPRediectType to renew the token and reload. Other schemes
 * are handed to an installed app. When a page finishes, the progress dialog is hidden, and a
 * miritoTitle query value, if present, becomes the header title.
 */
package com.mirito.shopmall.entrance.main.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.vellalix.common.base.webviewbase.YJPRediectType;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.TokenVerifyPresenter;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.businessmodel.RSRefreshToken;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * description: 连锁WebViewClient
 */

public class ChainShopWebViewClient extends WebViewClient {
    private ChainShopFragment fragment;
    private YJPRediectType redirectType;

    public ChainShopWebViewClient(ChainShopFragment fragment, YJPRediectType redirectType) {
        this.fragment = fragment;
        this.redirectType = redirectType;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!StringUtil.isEmpty(url) && fragment != null) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (!isTokenRedirectUrl(url)) {
                    if (fragment != null) {
                        // dataSet records each page followed within the view. It is cleared
                        // whenever a token reload starts over from the fragment's URL.
                        fragment.dataSet.add(url);
                        view.loadUrl(url);
                    }
                } else {
                    redirectType.redirectUrl(url, fragment.getActivity(), new TokenVerifyPresenter.OnTokenReloadListener() {
                        @Override
                        public void onSuccess(RSRefreshToken rsRefreshToken) {
                            if (fragment != null && fragment.dataSet != null) {
                                fragment.dataSet.clear();
                                // Reloads the fragment's URL with the new token and an empty
                                // JavaScript callback.
                                fragment.loadWebUrl(fragment.getTokenUrl(fragment.getUrl(), rsRefreshToken.data.token), true, "");
                            }
                        }

                        @Override
                        public void onTokenRequestFailed(int requestID, Exception exception, RSBase exceptionBase) {
                            Util_V2.toLogin(fragment.getContext());
                        }
                    }, null);
                }
            } else {
                // A non-web scheme opens through an ACTION_VIEW intent. When no installed app can
                // handle it, a toast asks the user to install one.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.getContext(), "您还没有安装对应apk，请先安装", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError er) {
        handler.cancel();  // 证书无效时不继续加载
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Hides the progress dialog and lets the fragment re-check its child page view before the
        // title is read from the URL.
        fragment.setProgersssDialogVisible(false);
        fragment.checkChildPageView();
        //设置返回html中的标题
        showTitleFromUrl(url);
    }

    /**
     * 显示url带有参数的title
     */
    private void showTitleFromUrl(String url) {
        if (url != null && fragment != null) {
            if (url.indexOf("miritoTitle=") != -1) {
                String[] str = url.split("miritoTitle=");//只取变量： miritoTitle= 后的内容
                if (str.length > 1) {
                    String titleStr = str[1];
                    if (!StringUtil.isEmpty(titleStr)) {
                        titleStr = titleStr.split("&")[0];
                        try {
                            // A malformed escape such as a trailing % leaves the title as it is.
                            fragment.setHeadTitle(URLDecoder.decode(titleStr, "UTF-8"));
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否需要token
     */
    protected boolean isTokenRedirectUrl(String url) {
        boolean isTokenRedirectUrl = false;
        if (!StringUtil.isEmpty(url)) {
            String[] params = url.split("\\?");
            if (params.length > 1) {
                if (params[1].contains("miritoType")) {
                    isTokenRedirectUrl = true;
                }
            }
        }
        return isTokenRedirectUrl;
    }

}
