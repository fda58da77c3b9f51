// Stand-in for the main library's GetSettingValuePresenter (no registry serves it): key/value settings from the backend.
package com.vellalix.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;

public class GetSettingValuePresenter {
    private Context context;

    public GetSettingValuePresenter(Context context) {
        this.context = context;
    }

    /** The stored value of "setting_value_<key>", null when absent. */
    public String getValueByKey(String key) {
        return SPStorage.sp(context).getString("setting_value_" + key, null);
    }

    /** Fetches the list of {key, value} and stores each one. */
    public void getSettingValue() {
        ApiUtils.post(context, ApiUrls.获取设置值.getUrl(context), new RQBase(context), new YJPModelCallback<RSBaseDataList<SettingValue>>() {
            @Override
            public void success(RSBase response) {
                RSBaseDataList<SettingValue> rs = (RSBaseDataList<SettingValue>) response;
                if (rs.data == null) {
                    return;
                }
                SharedPreferences.Editor editor = SPStorage.sp(context).edit();
                for (SettingValue item : rs.data) {
                    editor.putString("setting_value_" + item.key, item.value);
                }
                editor.apply();
            }
        });
    }

    public static class SettingValue {
        public String key;
        public String value;
    }

    public enum SettingValues {
        连锁标签名称("chainTabName"),
        连锁标签跳转URL("chainTabUrl"),
        连锁标签未选中图标URL("chainTabIconUrl"),
        连锁标签选中图标URL("chainTabSelectedIconUrl");

        public String value;

        SettingValues(String value) {
            this.value = value;
        }
    }
}
