// Stand-in for the business library's AppStartAdvertisementPresenter (no registry serves it): fetches the start advertisement.
package com.vellalix.commonbusiness.tools;

import android.content.Context;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.google.gson.JsonElement;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;

public class AppStartAdvertisementPresenter {
    private Context context;

    public AppStartAdvertisementPresenter(Context context) {
        this.context = context;
    }

    /** Stores the answer's data as JSON in "start_ad" (removed when the answer has none). */
    public RequestCall requestAppStartAdvertisement() {
        return ApiUtils.post(context, ApiUrls.获取启动广告.getUrl(context), new RQBase(context), new YJPModelCallback<RSStartAd>() {
            @Override
            public void success(RSBase response) {
                JsonElement data = ((RSStartAd) response).data;
                SPStorage.sp(context).edit().putString("start_ad", data == null ? null : data.toString()).apply();
            }
        });
    }

    public static class RSStartAd extends RSBase {
        public JsonElement data;
    }
}
