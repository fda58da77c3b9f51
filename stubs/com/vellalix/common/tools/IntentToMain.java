// Stand-in for the common library's main-page indices: the pager index of each tab (the 连锁 tab shifts them).
package com.vellalix.common.tools;

public class IntentToMain {
    public static int 首页 = 0;
    public static int 类目 = 1;
    public static int 购物车 = 2;
    public static int 我的 = 3;
    public static int 连锁 = 4;
}
