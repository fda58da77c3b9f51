// Stand-in for the common library's SPStorage (no registry serves it): local state in the "yjp_sp" SharedPreferences.
package com.vellalix.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.commonbusiness.common.bean.resp.UserSettingVO;

import java.util.List;

public class SPStorage {
    private static final Gson GSON = new Gson();
    /** Application context handed over by the Application, for readers without a Context. */
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The one preferences file every local-state stand-in uses. */
    public static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yjp_sp", Context.MODE_PRIVATE);
    }

    public static int getLoginType(Context context) {
        return sp(context).getInt("login_type", 0);
    }

    public static String getUserIdVersion2(Context context) {
        return sp(context).getString("user_id", null);
    }

    public static void setIsReadChainShop(Context context, boolean read) {
        sp(context).edit().putBoolean("is_read_chain_shop", read).apply();
    }

    public static boolean isReadChainShop(Context context) {
        return sp(context).getBoolean("is_read_chain_shop", false);
    }

    public static List<PurchaseColumnListVO> getAreaDatas(Context context) {
        return GSON.fromJson(sp(context).getString("area_datas", null),
                new TypeToken<List<PurchaseColumnListVO>>() {
                }.getType());
    }

    public static void setAreaDatas(Context context, List<PurchaseColumnListVO> list) {
        sp(context).edit().putString("area_datas", GSON.toJson(list)).apply();
    }

    public static String getDefaultAddressId() {
        return sp(appContext).getString("default_address_id", null);
    }

    public static boolean showMainPageUnread(Context context) {
        return sp(context).getBoolean("main_page_unread", true);
    }

    public static void saveMainPageUnread(Context context) {
        sp(context).edit().putBoolean("main_page_unread", false).apply();
    }

    public static UserDetailVO getUserDetail(Context context) {
        return GSON.fromJson(sp(context).getString("user_detail", null), UserDetailVO.class);
    }

    public static UserSettingVO getUserSettingVo(Context context) {
        return GSON.fromJson(sp(context).getString("user_setting", null), UserSettingVO.class);
    }

    public static void setUserSetting(Context context, UserSettingVO userSetting) {
        sp(context).edit().putString("user_setting", GSON.toJson(userSetting)).apply();
    }
}
