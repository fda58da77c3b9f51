// Stand-in for the common library's YJPRediectType (no registry serves it): token refresh for marked web links.
package com.vellalix.common.base.webviewbase;

import android.app.Activity;

import com.vellalix.common.tools.TokenVerifyPresenter;

public class YJPRediectType {
    /**
     * A URL whose query holds miritoType asks for a new token, answered to the listener; true then.
     * Any other URL is left alone (false). activity and extra are not needed here.
     */
    public boolean redirectUrl(String url, Activity activity, TokenVerifyPresenter.OnTokenReloadListener listener, Object extra) {
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0 || !url.substring(query + 1).contains("miritoType")) {
            return false;
        }
        TokenVerifyPresenter.getInstance().reloadToken(listener);
        return true;
    }
}
