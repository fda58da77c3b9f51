// Stand-in for the main library's GetAppSettingPresenter (no registry serves it): fetches the app settings.
package com.vellalix.main.presenter;

import android.content.Context;

import com.google.gson.JsonElement;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;

public class GetAppSettingPresenter {
    private Context context;

    /** The second argument is not used (callers pass null). */
    public GetAppSettingPresenter(Context context, Object unused) {
        this.context = context;
    }

    /** Stores the answer's data as JSON in "app_settings". */
    public void startGetAppSetting() {
        ApiUtils.post(context, ApiUrls.获取应用设置.getUrl(context), new RQBase(context), new YJPModelCallback<RSAppSetting>() {
            @Override
            public void success(RSBase response) {
                JsonElement data = ((RSAppSetting) response).data;
                SPStorage.sp(context).edit().putString("app_settings", data == null ? null : data.toString()).apply();
            }
        });
    }

    public static class RSAppSetting extends RSBase {
        public JsonElement data;
    }
}
