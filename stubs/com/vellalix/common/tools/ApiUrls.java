// Stand-in for the common library's API URL table: paths on the backend stand-in, base URL from a setting.
package com.vellalix.common.tools;

import android.content.Context;

public enum ApiUrls {
    获取进货栏目列表("purchase/columnList"),
    获取用户设置信息("user/settings"),
    获取未读消息数量("message/unreadCount"),
    获取默认地址("address/default"),
    获取启动广告("app/startAdvertisement"),
    获取设置值("setting/values"),
    获取应用设置("app/settings"),
    刷新Token("user/refreshToken"),
    上传错误日志("log/errorUpload"),
    热修复检查("hotfix/check"),
    统计配置("analytics/config");

    /** Environment name; the local database takes it as a part of its setup. */
    public static String Envirment = "release";

    private final String path;

    ApiUrls(String path) {
        this.path = path;
    }

    /** Base URL (System property "yjp.api.baseUrl", read on each call) + path. */
    public String getUrl(Context context) {
        return System.getProperty("yjp.api.baseUrl", "http://127.0.0.1:18080/") + path;
    }
}
