/*
 * Drives the shop main screen: it lays out the bottom tabs, builds their fragments and runs the
 * work tied to the main activity's resume, pause and destroy. configureTabs rewrites the shared
 * IntentToMain positions and the static tabCount, and initFragments reads both to size and fill
 * the fragment list, so it must run first. Three tabs arrive through asynchronous router callbacks
 * that write into the shared fragments list and report to FragmentsInitCallback once no slot is
 * null. The lifecycle methods chain helpers: onMainResume runs settings and hotfix checks,
 * onMainPause ends analytics and unbinds connectivity, and onMainDestroy cancels startup requests
 * and unregisters the order receiver.
 */
package com.mirito.shopmall.entrance.main.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BasePresenter;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.AddressPresenter;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ConnectivityReceiver;
import com.vellalix.common.tools.DefaultAddressPresenter;
import com.vellalix.common.tools.IntentToMain;
import com.vellalix.common.tools.NotificationUtils;
import com.vellalix.common.tools.PurchaseColumnListPresenter;
import com.vellalix.common.tools.RepairPresenterV2;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.common.widgets.NotificationDialog;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.commonbusiness.tools.AppStartAdvertisementPresenter;
import com.vellalix.commonbusiness.tools.CitySettingPresenter;
import com.vellalix.hotfix.atlas.AtlasHotfixUIListener;
import com.vellalix.hotfix.atlas.AtlasManager;
import com.vellalix.hotfix.atlas.AtlasTpatchDialog;
import com.vellalix.hotfix.atlas.HotfixTPatchImpl;
import com.vellalix.main.presenter.FloatWindowManager;
import com.vellalix.main.presenter.GetAppSettingPresenter;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.person.presenter.YJPErrorUploadPresenter;
import com.alvovo.vellalix.R;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.utils.ExitApplication;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.push.manager.YJPPushManager;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;
import com.mirito.shopmall.entrance.main.fragment.StockFragment;
import com.teldalia.analytics.YJPAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Centralizes main-page configuration, fragment loading, and lifecycle work.
 */
public class MainPresenter extends BasePresenter {
    /**
     * Used both as the broadcast action the order receiver filters on and as the value returned by
     * getOrderCompleteReceiverName.
     */
    private static final String ORDER_COMPLETE_RECEIVER_NAME = "com.mirito.shopmall.product.shopcart.shopcar.receiver.OnOrderCompleteReceiver";

    /**
     * Number of tabs when the chain-shop tab is hidden; configureTabs uses it as the upper clamp
     * for the chain position.
     */
    public static int maxTabCount = 4;
    /**
     * Static, so shared by every instance; configureTabs sets it to 4 or 5, and initFragments and
     * isFragmentListComplete size and check the list against it.
     */
    public static int tabCount = maxTabCount;
    /**
     * Holds one slot per tab, indexed by the IntentToMain positions; slots stay null until their
     * fragment is created or delivered by the router.
     */
    List<BaseFragment> fragments;

    public interface FragmentsInitCallback {
        void onFragmentsReady(List<BaseFragment> fragments);
    }

    public String getOrderCompleteReceiverName() {
        return ORDER_COMPLETE_RECEIVER_NAME;
    }

    /**
     * Returns the status-bar color resource for the tab, and a flag that is false only for the 我的
     * and 首页 positions.
     */
    public Object[] getTabArgs(int tabPos) {
        return new Object[]{getTabColor(tabPos), !(tabPos == IntentToMain.我的 || tabPos == IntentToMain.首页)};
    }

    /**
     * Home and mine get their own colors from Lollipop up; other tabs get white_v2 on M and later
     * but text_black on Lollipop to L-MR1, and below Lollipop every tab gets text_black.
     */
    private int getTabColor(int tabPos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return tabPos == IntentToMain.首页 ? R.color.red2_v2
                    : (tabPos == IntentToMain.我的 ? R.color.color_status_bar_mine : R.color.white_v2);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return tabPos == IntentToMain.首页 ? R.color.red2_v2
                    : (tabPos == IntentToMain.我的 ? R.color.color_status_bar_mine : R.color.text_black);
        } else {
            return R.color.text_black;
        }
    }

    public void registerOrderCompleteReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        if (activity == null || broadcastReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDER_COMPLETE_RECEIVER_NAME);
        filter.setPriority(Integer.MAX_VALUE - 1);//设置广播最先得到
        activity.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * True for any position other than 首页, 购物车 and 连锁, so it depends on configureTabs having set
     * the current positions.
     */
    public boolean isExtraTab(int position) {
        return position != IntentToMain.首页 && position != IntentToMain.购物车 && position != IntentToMain.连锁;
    }

    public boolean isGuestOnCartTab(int loginType, int position) {
        return loginType == ApiConstants.LoginType.游客.loginType && position == IntentToMain.购物车;
    }

    public int getMainUnreadVisibility(Context context) {
        return SPStorage.showMainPageUnread(context) ? View.VISIBLE : View.GONE;
    }

    public boolean isMineTab(int position) {
        return position == IntentToMain.我的;
    }

    public boolean isCartTab(int position) {
        return position == IntentToMain.购物车;
    }

    /**
     * Resets all five positions to defaults first, so repeated calls never shift twice. Guests,
     * users who are not logged in, and a chain index of -1 or less keep four tabs, with 连锁 left at
     * 4 and no fragment built for it. Example with chainIndex 2: tabCount becomes 5, 连锁 becomes 2
     * and compare is [0,0,1,1], so 首页 is 0, 类目 is 1, 购物车 is 3 and 我的 is 4. An index above 4 is
     * clamped to 4, which puts the chain tab last.
     */
    public void configureTabs(Context context) {
        IntentToMain.首页 = 0;
        IntentToMain.类目 = 1;
        IntentToMain.购物车 = 2;
        IntentToMain.我的 = 3;
        IntentToMain.连锁 = 4;
        CitySettingPresenter citySettingPresenter = new CitySettingPresenter(context);
        int chainIndex = citySettingPresenter.getIntegerValueByKey(
                CitySettingPresenter.CitySettingValues.连锁标签显示位置.value);

        int loginType = SPStorage.getLoginType(context);
        boolean isGuestUser = loginType == ApiConstants.LoginType.未登录.loginType || loginType == ApiConstants.LoginType.游客.loginType;
        if (chainIndex <= -1 || isGuestUser) {
            tabCount = maxTabCount;
            return;
        }

        if (chainIndex > maxTabCount) {
            chainIndex = maxTabCount;
        }
        tabCount = maxTabCount + 1;
        IntentToMain.连锁 = chainIndex;

        // Tabs at or after the chain-shop position shift right by one
        Integer[] positions = new Integer[]{IntentToMain.首页, IntentToMain.类目, IntentToMain.购物车, IntentToMain.我的};
        // Flags each default position that is at or after the chain slot. The flags are computed
        // before any position changes, so each shift uses the default values.
        Integer[] compare = new Integer[positions.length];
        for (int i = 0; i < positions.length; i++) {
            compare[i] = positions[i] >= IntentToMain.连锁 ? 1 : 0;
        }

        IntentToMain.首页 = IntentToMain.首页 + compare[0];
        IntentToMain.类目 = IntentToMain.类目 + compare[1];
        IntentToMain.购物车 = IntentToMain.购物车 + compare[2];
        IntentToMain.我的 = IntentToMain.我的 + compare[3];
    }

    /**
     * A null or reused list is refilled with tabCount null slots, so stale fragments are dropped
     * and set() can index every tab. 类目 and 连锁 are filled at once, while 首页, 购物车 and 我的 come from
     * router callbacks. onFragmentsReady is only invoked from one of those callbacks when it finds
     * no null slot left.
     */
    public void initFragments(Context context, final FragmentsInitCallback callback) {
        configureTabs(context);
        if (fragments == null) {
            fragments = new ArrayList<>(Arrays.asList(new BaseFragment[tabCount]));
        } else {
            fragments.clear();
            fragments.addAll(Arrays.asList(new BaseFragment[tabCount]));
        }

        for (int position = 0; position < tabCount; position++) {
            if (position == IntentToMain.类目) {
                fragments.set(IntentToMain.类目, new StockFragment());
            } else if (position == IntentToMain.首页) {
                loadHomeFragment(callback);
            } else if (position == IntentToMain.购物车) {
                loadCartFragment(callback);
            } else if (position == IntentToMain.我的) {
                loadMineFragment(callback);
            } else if (position == IntentToMain.连锁) {
                fragments.set(IntentToMain.连锁, new ChainShopFragment());
            }
        }
    }

    /**
     * Complete means exactly tabCount entries and no null, so a list built for a different tab
     * layout fails the check.
     */
    public boolean isFragmentListComplete(List<BaseFragment> fList) {
        if (fList == null || fList.isEmpty() || fList.size() != tabCount) {
            return false;
        } else
            return !fList.contains(null);
    }

    /**
     * A null result or null data leaves the home slot null, so the list never becomes complete and
     * this path does not notify the caller.
     */
    private void loadHomeFragment(final FragmentsInitCallback callback) {
        ZenderixRouter.getClient().build(RouterRules.CI_HOME_PAGE_GET_HOME_PAGE_FRAGMENT).navigate(new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                fragments.set(IntentToMain.首页, result.getData());
                if (isFragmentListComplete(fragments)) {
                    callback.onFragmentsReady(fragments);
                }
            }
        });
    }

    private void loadCartFragment(final FragmentsInitCallback callback) {
        ZenderixRouter.getClient().build(RouterRules.CI_GET_MORE_SHOP_CAR_FRAGMENT).navigate(new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                fragments.set(IntentToMain.购物车, result.getData());
                if (isFragmentListComplete(fragments)) {
                    callback.onFragmentsReady(fragments);
                }
            }
        });
    }

    private void loadMineFragment(final FragmentsInitCallback callback) {
        ZenderixRouter.getClient().build(RouterRules.CI_INFO_PAGE_GET_INFO_PAGE_FRAGMENT).navigate(new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                fragments.set(IntentToMain.我的, result.getData());
                if (isFragmentListComplete(fragments)) {
                    callback.onFragmentsReady(fragments);
                }
            }
        });
    }

    public void showNoticeNumber(BaseFragment baseFragment, int noticeNum) {
        if (baseFragment == null) {
            return;
        }
        // The notice count is formatted into the route string itself, so the value travels as part
        // of the route rather than as a separate argument.
        ZenderixRouter.getClient(baseFragment).build(String.format(RouterRules.CI_HOME_PAGE_SHOW_TOP_RIGTH_NOTICE_NUMBER, noticeNum)).navigate();
    }

    /**
     * When the network is lost and the float window is not disabled, the window is shown after a
     * 500 ms delay on a Handler bound to the calling thread's Looper. On any other change it is
     * removed.
     */
    public ConnectivityReceiver createConnectivityReceiver(final Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(context);
        connectivityReceiver.setOnNetworkAvailableListener(new ConnectivityReceiver.OnNetworkAvailableListener() {
            @Override
            public void onNetworkAvailable(boolean isAvailable) {
                if (!isAvailable && !FloatWindowUtil.isFloatWindowDisabled(context)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FloatWindowManager.getInstance().show();
                        }
                    }, 500L);
                } else {
                    FloatWindowManager.getInstance().remove();
                }
            }
        });
        return connectivityReceiver;
    }

    public void bindConnectivityReceiver(ConnectivityReceiver connectivityReceiver, Activity activity) {
        if (connectivityReceiver != null) {
            connectivityReceiver.bind(activity);
        }
    }

    public void unbindConnectivityReceiver(ConnectivityReceiver connectivityReceiver, Activity activity) {
        if (connectivityReceiver != null) {
            connectivityReceiver.unbind(activity);
        }
    }

    /**
     * Null entries are skipped, such as the null that requestUserSettings returns without a token.
     * The list is cleared afterwards, so a second call does nothing.
     */
    public void cancelRequests(List<RequestCall> calls) {
        if (calls == null || calls.isEmpty()) {
            return;
        }
        for (RequestCall call : calls) {
            if (call != null) {
                call.cancel();
            }
        }
        calls.clear();
    }

    /**
     * Any login type other than guest (游客) or not logged in (未登录) counts as logged in.
     */
    public boolean isLoggedInType(int loginType) {
        return loginType != ApiConstants.LoginType.游客.loginType && loginType != ApiConstants.LoginType.未登录.loginType;
    }

    public void updatePushTags(Context context) {
        if (context == null) {
            return;
        }
        UserDetailVO info = SPStorage.getUserDetail(context);
        if (info == null) {
            return;
        }
        // The push id is bound before tags are set. The tag set always holds
        // "<displayClassId>_<cityId>" (for example "3_101") plus any server-sent tags, and the
        // HashSet drops duplicates.
        YJPPushManager.getInstance().bindPushId(context, info.getPushId());
        Set<String> tags = new HashSet<>();
        tags.add(info.getUserDisplayClassId() + "_" + info.getCityId());
        if (info.getPushTags() != null && !info.getPushTags().isEmpty()) {
            tags.addAll(info.getPushTags());
        }
        YJPPushManager.getInstance().setTags(context, tags);
    }

    /**
     * Returns the tracked calls so onMainDestroy can cancel them. The start advertisement is
     * always requested, while the default address and user settings are requested only for
     * logged-in types. The error-log upload is started but not added to the list.
     */
    public List<RequestCall> createStartupRequests(Context context, int loginType) {
        if (context == null) {
            return new ArrayList<>();
        }
        List<RequestCall> requests = new ArrayList<>();
        AppStartAdvertisementPresenter startAdPresenter = new AppStartAdvertisementPresenter(context);
        requests.add(startAdPresenter.requestAppStartAdvertisement());
        if (isLoggedInType(loginType)) {
            DefaultAddressPresenter addressPresenter = new DefaultAddressPresenter(context);
            requests.add(addressPresenter.getUseAddress());
            UserSettingPresenter userSettingPresenter = new UserSettingPresenter(context);
            requests.add(userSettingPresenter.requestUserSettings());
        }
        YJPErrorUploadPresenter uploadPresenter = new YJPErrorUploadPresenter(context);
        uploadPresenter.uploadErrorLogList(false);
        return requests;
    }

    public void onMainResume(MainActivity activity, Fragment currentFragment) {
        if (activity == null) {
            return;
        }
        // Settings and hotfix checks run on every resume, not just on the first one.
        runStartupChecks(activity);
        // When the address-change flag reports a skipped refresh, the visible StockFragment
        // reloads, or otherwise the purchase column list is fetched again.
        if (isAddressRefreshSkipped(activity)) {
            reloadMainContent(activity, currentFragment);
        }
        NotificationUtils.getInstance().checkNotificationPremiss(activity);
        String msg = Util_V1_V2.getNotificationMessage();
        if (!StringUtil.isEmpty(msg)) {
            NotificationDialog dialog = new NotificationDialog(activity, null, msg, false);
            dialog.show();
        }
    }

    /**
     * Ends the current fragment's analytics page before the connectivity receiver is unbound and
     * the float window removed, so no window lingers while paused.
     */
    public void onMainPause(Activity activity, BaseFragment currentFragment, ConnectivityReceiver connectivityReceiver) {
        onFragmentPageEnd(currentFragment);
        unbindConnectivityReceiver(connectivityReceiver, activity);
        FloatWindowManager.getInstance().remove();
    }

    /**
     * The activity is removed from ExitApplication and the receiver is unregistered only when both
     * are non-null. Android throws IllegalArgumentException for a receiver that is not registered,
     * and that case is caught here.
     */
    public void onMainDestroy(Activity activity, List<RequestCall> startupRequests, BroadcastReceiver orderCompleteReceiver) {
        cancelRequests(startupRequests);
        if (activity != null && orderCompleteReceiver != null) {
            ExitApplication.getInstance().removeActivity(activity);
            try {
                activity.unregisterReceiver(orderCompleteReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void runStartupChecks(MainActivity activity) {
        new GetAppSettingPresenter(activity, null).startGetAppSetting();
        new GetSettingValuePresenter(activity).getSettingValue();
        checkTPatch(activity);
    }

    /**
     * A null or non-positive interval means check every time. Otherwise, with a 3,600,000 ms
     * interval, a check happens only when more than an hour has passed since the stored last-check
     * time.
     */
    private boolean shouldCheckTPatch() {
        Long interval = AtlasManager.getInterval();
        return interval == null || interval <= 0
                || System.currentTimeMillis() - HotfixTPatchImpl.getsLastCheckTime() > interval;
    }

    /**
     * A dialog left pending by an earlier successful patch is shown before throttling, so it
     * reappears even when no new check runs. The check time is stored before repair starts, so
     * resumes during the repair are throttled.
     */
    private void checkTPatch(final Activity activity) {
        Log.e("AtlasTpatchDialog", "MainPresenter checkTPatch setNeedShow : " + AtlasTpatchDialog.needShow());
        showDefaultHotfixDialog(activity);
        if (!shouldCheckTPatch()) {
            return;
        }
        HotfixTPatchImpl.setsLastCheckTime(System.currentTimeMillis());
        new RepairPresenterV2(activity).repair(new AtlasHotfixUIListener() {
            @Override
            public void onHotfixFailed() {
            }

            @Override
            public void onHotfixSuccess(String content, boolean isAlert, boolean isForce) {
                // Silent patches are only logged. Alerting ones set the needShow flag so this
                // resume and later ones, through showDefaultHotfixDialog, show the dialog.
                if (!isAlert) {
                    Log.e("AtlasTpatchDialog", "MainPresenter checkTPatch onHotfixSuccess isAlert : " + isAlert);
                    return;
                }
                Log.e("AtlasTpatchDialog", "MainPresenter checkTPatch showHotfixDialog isFource : " + isForce);
                AtlasTpatchDialog.setNeedShow(true);
                showHotfixDialog(activity, content, isForce);
            }
        });
    }

    protected void showDefaultHotfixDialog(Activity activity) {
        showHotfixDialog(activity, null, null);
    }

    /**
     * Does nothing unless AtlasTpatchDialog.needShow() is set. The positive button restarts the
     * process through AtlasManager, and showing is skipped for a finishing activity, with any
     * exception from show() caught.
     */
    protected void showHotfixDialog(final Activity activity, String content, Boolean isForce) {
        if (activity == null) {
            return;
        }
        if (!AtlasTpatchDialog.needShow()) {
            return;
        }
        AtlasTpatchDialog dialog = new AtlasTpatchDialog(activity, isForce, content, new AtlasTpatchDialog.OnTpatchDialogClickListener() {
            @Override
            public void positiveOnclick() {
                AtlasManager.restartProcess(activity);
            }

            @Override
            public void negativeOnclick() {
            }
        });
        Log.e("AtlasTpatchDialog", "MainPresenter showHotfixDialog needShow : " + AtlasTpatchDialog.needShow());
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paired with onFragmentPageEnd; both pass the fragment's own start and end arguments to
     * YJPAgent and YJPExposurePage.
     */
    public void onFragmentPageStart(BaseFragment fragment) {
        if (fragment != null) {
            YJPAgent.onPageStart(fragment.getPageStartArg());
            YJPExposurePage.getInstance().onPageStart(fragment.getPageStartArg(), fragment.getClass());
        }
    }

    public void onFragmentPageEnd(BaseFragment fragment) {
        if (fragment != null) {
            YJPAgent.onPageEnd(fragment.getPageEndArg());
            YJPExposurePage.getInstance().onPageEnd(fragment.getClass(), fragment.getContext());
        }
    }

    private boolean isAddressRefreshSkipped(Activity activity) {
        return AddressPresenter.isNotRefreshAfterAddressChange(activity);
    }

    private void reloadMainContent(Activity activity, Fragment currentFragment) {
        if (currentFragment != null && currentFragment instanceof StockFragment) {
            ((StockFragment) currentFragment).reload();
        } else {
            new PurchaseColumnListPresenter(activity).getData(null);
        }
    }

}
