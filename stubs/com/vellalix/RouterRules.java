// Stand-in for the app's RouterRules: the route URLs other bundles serve (yjp://<bundle>/<method>?<param>=<value>).
package com.vellalix;

public class RouterRules {

    public static String CI_SHOP_CART_SCROLL_TO_TOP = "yjp://shopcart/scrollToTop";
    public static String CI_HOME_PAGE_RETURN_TOP = "yjp://homepage/returnTop";
    public static String CI_GET_MESSAGE_COUNT = "yjp://message/getMessageCount";
    /** %s: a user id, empty for the current user. */
    public static String CI_GET_LOCAL_SHOP_CAR_COUNT = "yjp://shopcart/getLocalShopCartCount?userId=%s";
    /** URL-encoded JSON of the App_Page columns and of the tapped column, a category id. */
    public static String CI_SPECIAL_AREA_CATEGORY_ACTIVITY_BY_FRAGMENT = "yjp://category/startSpecialAreaCategoryActivity"
            + "?params_special_area_category_purchase_columnvos=%s&params_special_area_category_purchase_columnvo=%s"
            + "&params_special_area_category_id=%s";
    public static String CI_HOME_PAGE_GET_HOME_PAGE_FRAGMENT = "yjp://homepage/getHomePageFragment";
    public static String CI_GET_MORE_SHOP_CAR_FRAGMENT = "yjp://shopcart/getShopCartFragment";
    public static String CI_INFO_PAGE_GET_INFO_PAGE_FRAGMENT = "yjp://userinfo/getInfoPageFragment";
    public static String CI_HOME_PAGE_SHOW_TOP_RIGTH_NOTICE_NUMBER = "yjp://homepage/showTopRightNoticeNumber?noticeNum=%d";
    /** Raw JSON of the column, the category id, a purchase-channel flag. */
    public static String CI_GetYJPCategoryByFragmentInstance = "yjp://category/getCategoryFragment"
            + "?params_purchase_column=%s&params_category_id=%s&params_is_purchase_channel=%s";
}
