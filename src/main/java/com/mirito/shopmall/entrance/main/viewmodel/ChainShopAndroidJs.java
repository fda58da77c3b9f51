/*
 * Serves as the bridge that the chain-shop page's JavaScript calls. The page passes postMessage a
 * JSON string and the name of its own callback function. The message is parsed on the UI thread.
 * Type 0 renews the token and reloads the fragment's page with it; any other type only updates the
 * header title.
 */
package com.mirito.shopmall.entrance.main.viewmodel;

import android.webkit.JavascriptInterface;

import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.TokenVerifyPresenter;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.widgets.ProgressBarWebView;
import com.vellalix.commonbusiness.businessmodel.RSRefreshToken;
import com.alvovo.tools.utils.GsonTools;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;

import java.io.Serializable;

/**
 * description: 连锁Android js接口
 */

public class ChainShopAndroidJs {
    /**
     * Filled in two steps: postMessage inserts the callback name and keeps a literal %s for a
     * later value. For example, callback onDone gives JavaScript:onDone("%s").
     */
    public static final String JS_CALL_FORMAT = "JavaScript:%s(\"%s\")";//调用js回调函数的格式

    ChainShopFragment fragment;
    ProgressBarWebView webView;

    public ChainShopAndroidJs(ChainShopFragment fragment, ProgressBarWebView webView){
        this.fragment = fragment;
        this.webView = webView;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, so the work is posted to
     * the UI thread. Nothing runs once the fragment has no activity.
     */
    @JavascriptInterface
    public void postMessage(final String json, final String callbackName){
        if(fragment != null && fragment.getActivity() != null){
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    H5PostMessage h5PostMessage = GsonTools.fromJson(json, H5PostMessage.class);
                    if(fragment != null && h5PostMessage != null){
                        if(h5PostMessage.miritoType == 0){   // 0 重发url请求;
                            TokenVerifyPresenter.getInstance().reloadToken(new TokenVerifyPresenter.OnTokenReloadListener() {
                                @Override
                                public void onSuccess(RSRefreshToken token) {
                                    if(fragment != null && fragment.dataSet != null){
                                        // Clears the fragment's record of followed pages before
                                        // reloading the start URL with the new token.
                                        fragment.dataSet.clear();
                                        fragment.loadWebUrl(fragment.getTokenUrl(fragment.getUrl(), token.data.token), true, String.format(JS_CALL_FORMAT, callbackName, "%s"));
                                    }
                                }

                                @Override
                                public void onTokenRequestFailed(int requestID, Exception exception, RSBase exceptionBase) {
                                    // When token renewal fails, the user is sent to the login
                                    // screen.
                                    Util_V2.toLogin(fragment.getContext());
                                }
                            });
                        }
                        else{
                            if(!StringUtil.isEmpty(h5PostMessage.title)){
                                fragment.setHeadTitle(h5PostMessage.title);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * description: 连锁H5页post过来的消息
     */
   static class H5PostMessage implements Serializable{
        protected String title;         // 页面Web页需要显示的标题
        /**
         * Defaults to -1, so a message without this field takes the title-update path.
         */
        protected int miritoType = -1; // 0 重发url请求
    }

}
