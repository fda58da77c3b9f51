// Stand-in for the business library's CitySettingPresenter (no registry serves it): city settings stored by the city bundle.
package com.vellalix.commonbusiness.tools;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

public class CitySettingPresenter {
    private Context context;

    public CitySettingPresenter(Context context) {
        this.context = context;
    }

    /** The setting "city_setting_<key>" as a number; -1 when absent or not a number. */
    public int getIntegerValueByKey(String key) {
        try {
            return Integer.parseInt(SPStorage.sp(context).getString("city_setting_" + key, null).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public enum CitySettingValues {
        连锁标签显示位置("chainTabPosition");

        public String value;

        CitySettingValues(String value) {
            this.value = value;
        }
    }
}
