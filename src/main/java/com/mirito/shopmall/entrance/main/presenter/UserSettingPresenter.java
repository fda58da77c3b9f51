/*
 * Requests the user's settings and stores them locally. MainPresenter.createStartupRequests calls
 * requestUserSettings for logged-in users, and the success callback applies the response through
 * SPStorage.
 */
package com.mirito.shopmall.entrance.main.presenter;

import android.content.Context;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.RSGetUserSettings;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.UserSettingVO;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.utils.StringUtil;

public class UserSettingPresenter {
    private Context context;

    public UserSettingPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取用户设置
     */
    private YJPModelCallback<RSGetUserSettings> userSettingsCallback = new YJPModelCallback<RSGetUserSettings>() {

        @Override
        public void success(RSBase object) {
            applyUserSettings((RSGetUserSettings) object);
        }

        // When the change-city flag is set, the stored categoryClass and displayClass replace the
        // server's values before saving, so a city change keeps the local classes. If no setting
        // is stored, the server values are saved as they are.
        public void applyUserSettings(RSGetUserSettings t) {
            UserSettingVO userSettingVo = t.data;
            if (Util_V1_V2.getChangeCity(context)) {
                UserSettingVO myUserSetting = SPStorage.getUserSettingVo(context);
                if (myUserSetting != null) {
                    userSettingVo.categoryClass = myUserSetting.categoryClass;
                    userSettingVo.displayClass = myUserSetting.displayClass;
                }
            }
            SPStorage.setUserSetting(context, userSettingVo);
        }
    };

    /**
     * Returns null without a token and sends no request; cancelRequests skips such nulls.
     * Otherwise it returns the posted call so the caller can cancel it.
     */
    public RequestCall requestUserSettings() {
        if (StringUtil.isEmpty(Util_V1_V2.getToken(context)))
            return null;
        return ApiUtils.post(context, ApiUrls.获取用户设置信息.getUrl(context), new RQBase(context), userSettingsCallback);
    }
}
