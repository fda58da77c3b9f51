/*
 * Declares the router contract for the shop's main screen and its special-area screen. Entries
 * marked RuleType.METHOD name MainServiceImpl, which has a matching method with the same parameter
 * order. Entries marked RuleType.ACTIVITY name MainActivity or SecondSpecialAreaMainActivity, to
 * be launched with the labelled arguments. Every method is void, so any answer comes back through
 * the RouterCallback first argument. addShopCartAnimator and updateSpecialAreaMainPageIndex take
 * no callback, and several METHOD entries accept one that MainServiceImpl never invokes.
 */
package com.mirito.shopmall.entrance.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.activity.SecondSpecialAreaMainActivity;

@RouterInterface
public interface MainService extends RouterService {

    /**
     * 根据ProductSkuVO类更新购物车数量
     *
     * @param context      Activity的上下文对象
     * @param productSkuVO 要更新的商品信息
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void updateFloatingShopCart(
            RouterCallback<String> callback,
            @RouterParam("context") Activity context,
            @RouterParam("productSkuVO") ProductSkuVO productSkuVO);

    /**
     * 设置要跳转的分类icon名字并跳转到分类页
     *
     * @param context      Activity的上下文对象
     * @param categoryName 要跳转到的分类icon的名字
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void setIconTypeNameAndSkipCategory(
            RouterCallback<String> callback,
            @RouterParam("context") Activity context,
            @RouterParam("iconTitle") String categoryName);

    /**
     * 获取购物车内数量信息
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getShopCarNum(
            RouterCallback<Boolean> callback,
            @RouterParam("context") Activity context);

    /**
     * 刷新分类详情页信息
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void refreshCategoryData(
            RouterCallback<String> callback,
            @RouterParam("context") Activity context);

    /**
     * 设置是否显示确认订单框
     * （true表示要显示）
     *
     * @param context    Activity的上下文对象
     * @param isReceived 是否显示
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void setNeedShowConfirmDialog(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam("needShow") boolean isReceived);

    /**
     * 获取是否显示显示确认订单框
     * （true表示要显示）
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void needShowConfirmDialog(
            RouterCallback<Boolean> callback,
            @RouterParam("context") Context context);

    /**
     * 点击分类的点击事件
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void skipCategory(
            RouterCallback<String> callback,
            @RouterParam("context") Context context);

    /**
     * 从Activity列表中移除首页
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void clearMainFromActivityList(RouterCallback<String> callback);


    /**
     * MainServiceImpl first removes MainActivity from the ExitApplication list, as
     * clearMainFromActivityList does, and then starts a new MainActivity with a plain Intent. It
     * calls startActivity on context directly, so context must be non-null.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void startMainActivityClearActivityList(
            RouterCallback<String> callback,
            @RouterParam("context") Context context);

    /**
     * 获得首页intent
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getMainActivityIntent(
            RouterCallback<Intent> callback,
            @RouterParam("context") Context context);

    /**
     * Differs from getMainActivityIntent only in that MainServiceImpl sets FLAG_ACTIVITY_NEW_TASK
     * on the delivered Intent, which lets a Context that is not an Activity start it.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getMainActivityIntentWithFlag(
            RouterCallback<Intent> callback,
            @RouterParam("context") Context context);

    /**
     * 在首页执行加入购物车动画
     *
     * @param context Activity的上下文对象
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void addShopCartAnimator(
            @RouterParam("context") Context context,
            @RouterParam("startPositionX") String startPositionX,
            @RouterParam("startPositionY") String startPositionY,
            @RouterParam("controllPointY") String controllPoint2Y,
            @RouterParam("productImgUrl") String productImgUrl,
            @RouterParam("productNumber") String productNumber);

    /**
     * 判断当前Activity是否为首页
     *
     * @param context
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void isMainActivity(
            RouterCallback<Boolean> callback,
            @RouterParam("context") Context context);

    /**
     * 开启主页
     *
     * @param context
     */
    @RouterImp(impClass = MainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startMainActivity(RouterCallback<String> callback, @RouterParam("context") Context context);

    /**
     * Launches MainActivity as an ACTIVITY route. flags is declared with type int.class. The page
     * id goes under the IntentToMain label, the same label startMainActivityWithPageId uses.
     */
    @RouterImp(impClass = MainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startMainActivityWithFlag(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam(type = int.class, value = "flags") int flag,
            @RouterParam("IntentToMain") int toMainPageId);

    /**
     * Same target and IntentToMain page id as startMainActivityWithFlag, but without a flags
     * argument.
     */
    @RouterImp(impClass = MainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startMainActivityWithPageId(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam("IntentToMain") int toMainPageId);

    /**
     * 跳转到首页，不传递额外的参数信息
     *
     * @param callback
     * @param context
     * @param flag
     */
    @RouterImp(impClass = MainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startMainActivityWithFlagNoParam(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam(type = int.class, value = "flags") int flag);

    /**
     * Unlike the other MainActivity routes, this one takes an Activity rather than a Context. The
     * boolean under params_refresh_page travels alongside the flags.
     */
    @RouterImp(impClass = MainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startMainActivityWithFlagAndRefreshPage(
            RouterCallback<String> callback,
            @RouterParam("context") Activity context,
            @RouterParam(type = int.class, value = "flags") int flag,
            @RouterParam("params_refresh_page") boolean refreshPage);


    /**
     * Launches SecondSpecialAreaMainActivity with a data string, a category id and a page index.
     * getSpecialAreaMainIntent takes the same three arguments and builds the Intent itself,
     * putting position under the literal key index, the label used here.
     */
    @RouterImp(impClass = SecondSpecialAreaMainActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startSpecialAreaMainActivity(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam("params_special_area_data") String datas,
            @RouterParam("params_category_id") String classifyId,
            @RouterParam("index") int position);

    /**
     * 判断当前Activity是否为专区首页
     *
     * @param context
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void isSpecialAreaMainActivity(
            RouterCallback<Boolean> callback,
            @RouterParam("context") Context context);

    /**
     * Has no callback. MainServiceImpl switches the page only when context is a
     * SecondSpecialAreaMainActivity and otherwise ignores the call, so the caller cannot tell
     * which happened.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void updateSpecialAreaMainPageIndex(
            @RouterParam("context") Context context,
            @RouterParam("index") int position);

    /**
     * Builds the special-area Intent without starting it. MainServiceImpl delivers the Intent
     * through the callback and sends nothing when callback or context is null.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getSpecialAreaMainIntent(
            RouterCallback<Intent> callback,
            @RouterParam("context") Context context,
            @RouterParam("params_special_area_data") String datas,
            @RouterParam("params_category_id") String classifyId,
            @RouterParam("index") int position);

    /**
     * Takes only an area id, which is placed under PARAMS_AREA_ID. MainServiceImpl replies
     * whenever callback is non-null, even with a null context.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getSpecialAreaMainIntentAsyn(
            RouterCallback<Intent> callback,
            @RouterParam("context") Context context,
            @RouterParam("params_area_id") String specialAreaId);



    /**
     * The answer is always SecondSpecialAreaMainActivity.REQUEST_CODE_LOGIN (10001), which a plain
     * int overload in MainServiceImpl also returns.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getSpecialAreaMainShopCartRequestCode(
            RouterCallback<Integer> callback,
            @RouterParam("context") Context context);

    /**
     * MainServiceImpl forwards index to MainActivity.setCurrentTab(index, false) and never invokes
     * the Void callback, so the caller receives no signal.
     */
    @RouterImp(impClass = MainServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void setCurrentItem(
            RouterCallback<Void> callback,
            @RouterParam("context") Context context,
            @RouterParam("index") int index);

}
