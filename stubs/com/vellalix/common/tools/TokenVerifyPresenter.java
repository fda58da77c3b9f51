// Stand-in for the common library's TokenVerifyPresenter (no registry serves it): refreshes the login token.
package com.vellalix.common.tools;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.commonbusiness.businessmodel.RSRefreshToken;

public class TokenVerifyPresenter {
    private static final TokenVerifyPresenter INSTANCE = new TokenVerifyPresenter();

    public static TokenVerifyPresenter getInstance() {
        return INSTANCE;
    }

    /** Posts 刷新Token through the application context; a new token is stored in "token" before onSuccess. */
    public void reloadToken(final OnTokenReloadListener listener) {
        ApiUtils.post(SPStorage.appContext, ApiUrls.刷新Token.getUrl(SPStorage.appContext), new RQBase(SPStorage.appContext), new BaseModelCallback<RSRefreshToken>() {
            @Override
            public void success(RSBase response) {
                RSRefreshToken rs = (RSRefreshToken) response;
                if (rs.data == null || rs.data.token == null || rs.data.token.isEmpty()) {
                    listener.onTokenRequestFailed(rs.code, null, rs);
                    return;
                }
                SPStorage.sp(SPStorage.appContext).edit().putString("token", rs.data.token).apply();
                listener.onSuccess(rs);
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase rsBase) {
                listener.onTokenRequestFailed(errorCode, e, rsBase);
            }
        });
    }

    public interface OnTokenReloadListener {
        void onSuccess(RSRefreshToken rsRefreshToken);

        void onTokenRequestFailed(int requestID, Exception exception, RSBase exceptionBase);
    }
}
