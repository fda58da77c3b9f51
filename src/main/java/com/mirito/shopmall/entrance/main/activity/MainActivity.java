/*
 * Hosts the main screen: a tab bar over a view pager whose fragments MainPresenter builds
 * asynchronously. onSubCreate first reads the login type and starts services, then builds
 * ActivityMain and the pager, so loginType is set before any tab click or page selection checks
 * it. A tab click, back key, new intent or resume calls setCurrentTab, and pageChangeListener then
 * updates currentTab, the status bar, page exposure and the chain-shop reload. Guests are sent to
 * login instead of the cart tab, and their message and cart counts are never loaded.
 * pendingRequests and actionReceiver are handed to the presenter in onDestroy.
 */
package com.mirito.shopmall.entrance.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.agentbean.YJPAgentManager;
import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ConnectivityReceiver;
import com.vellalix.common.tools.IntentToMain;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.tools.YJPLog;
import com.vellalix.common.tools.crashcontrol.LogControlUtil;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.common.widgets.addshopartanimator.AddShopCartAnimator;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.presenter.YDatabaseManager;
import com.gyf.barlibrary.ImmersionBar;
import com.alvovo.tools.okhttp.callback.StringCallback;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.okhttp.utils.OkHttpNormalUtils;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.mirito.shopmall.entrance.main.R;
import com.mirito.shopmall.entrance.main.adapter.ViewPagerFragmentAdapter;
import com.mirito.shopmall.entrance.main.fragment.ChainShopFragment;
import com.mirito.shopmall.entrance.main.fragment.StockFragment;
import com.mirito.shopmall.entrance.main.presenter.MainPresenter;
import com.mirito.shopmall.entrance.main.viewmodel.ActivityMain;
import com.mirito.shopmall.entrance.main.widget.ViewPagerChangeListener;
import com.mirito.ydatabase.YDatabase;
import com.teldalia.analytics.YJPAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives add-to-cart animation end events through updateShopCartNumber.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AddShopCartAnimator.onAnimationEndListener {
    public static final String REFRESH_PAGE_PARAM = "params_refresh_page";
    public ActivityMain activityMain;
    public String lastTag = "";
    public int startPage = 0;
    /**
     * Static, so it is shared by every instance; nothing in this class reads or writes it.
     */
    public static boolean sIsActive = false;
    /**
     * Set from each new intent's refresh extra and decides whether the pages are rebuilt.
     */
    boolean needRefresh = false;
    /**
     * Set to true only by actionReceiver; nothing in this class resets it.
     */
    public boolean receivedAction = false;
    private ViewPagerFragmentAdapter pagerAdapter;
    /**
     * Index of the fragment on screen, used to index fragments. It changes only in
     * pageChangeListener and initPages, never directly in setCurrentTab.
     */
    private int currentTab = IntentToMain.首页;
    private ImmersionBar immersionBar;
    private MainPresenter presenter;
    private ConnectivityReceiver connectivityReceiver;
    private List<BaseFragment> fragments;
    /**
     * Volatile because the Timer thread clears it while the UI thread reads it in onKeyDown.
     */
    private volatile boolean isExitPending = false;
    /**
     * Filled once in initServices and handed to the presenter in onDestroy.
     */
    private List<RequestCall> pendingRequests = new ArrayList<>();
    private YDatabase yDatabase;
    private YDatabaseManager databaseManager;
    /**
     * Read once in initServices; every guest check in this class compares against this cached
     * value.
     */
    private int loginType;
    /**
     * Created lazily on the first valid addShopCartAnimation call, then reused.
     */
    private AddShopCartAnimator shopCartAnimator;

    public MainActivity() {
        // Created in the constructor so that initServices, which runs from onSubCreate, can use
        // it.
        presenter = new MainPresenter();
    }

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        YJPLog.logTime(this, "onCreate");
        setContentView(R.layout.main_activity_main);
        // Crash user data is set before anything else, so later startup failures carry the masked
        // user id.
        updateCrashUser();
        registerYJPAgent();
        immersionBar = ImmersionBar.with(this);
        // Must run before initPages: it sets loginType, which the tab click handler and page
        // listener read.
        initServices();
        YJPLog.logTime(this, "initData");
        initPages();
        YJPLog.logTime(this, "loadViews");
    }

    private void registerYJPAgent() {
        // Gives the analytics SDK an HTTP GET carried out with OkHttpNormalUtils. The response
        // body goes back to the SDK's result only when a result object was supplied.
        YJPAgent.configFromSever(new YJPAgent.IRequest() {
            public void get(String url, final YJPAgent.IResult result) {
                OkHttpNormalUtils.get().url(url).build().execute(new StringCallback() {
                    public void onResponse(Object response) {
                        // The raw response is cast to String and sent through onStringResponse, so
                        // both callback paths reach result.onSuccess.
                        onStringResponse((String) response);
                    }

                    public void onFinish() {
                    }

                    @Override
                    public void onStringResponse(String response) {
                        super.onStringResponse(response);
                        if (result != null) {
                            result.onSuccess(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Masks the user name before it is reported as the crash user id. Names shorter than 11
     * characters are not reported. For "abcdefghijk", the code keeps characters 0–2 and everything
     * from index 7, giving "abc****hijk". Any exception is printed and ignored, so startup
     * continues.
     */
    private void updateCrashUser() {
        try {
            String userID = Util_V1_V2.getUserName(this);
            if (null != userID && userID.length() >= 11) {
                userID = userID.substring(0, 3) + "****" + userID.substring(7);
                CrashReport.setUserId(userID);
                CrashReport.putUserData(this, "userId", userID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initServices() {
        loginType = SPStorage.getLoginType(mContext);
        yDatabase = YDatabase.getInstance();
        databaseManager = new YDatabaseManager(mContext);
        // Only logged-in types open the local database and sync it. The cart badge is reloaded
        // once that sync reports success.
        if (presenter.isLoggedInType(loginType)) {
            yDatabase.init(getApplicationContext(), SPStorage.getUserIdVersion2(mContext), ApiUrls.Envirment);
            databaseManager.syncLocalCatch(new YDatabaseManager.OnYDatabaseListener() {
                @Override
                public void onSyncSuccess() {
                    loadCartCount();
                }
            });
        }
        //更新标签
        presenter.updatePushTags(mContext);
        connectivityReceiver = presenter.createConnectivityReceiver(mContext);
        presenter.registerOrderCompleteReceiver(this, actionReceiver);
        // The startup requests are kept so that onDestroy can pass them to the presenter.
        pendingRequests.addAll(presenter.createStartupRequests(mContext, loginType));
        YJPAgentManager.closeYJPAgent(mContext);//关闭数据统计自动上报
        // This runs before initPages has created activityMain, so a callback that arrives earlier
        // than that is dropped by the callback's own null check.
        loadMessageCount();
    }

    private void initActivityMain() {
        activityMain = new ActivityMain(mContext);
        activityMain.setPresenter(presenter);
        activityMain.selectTab(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to 首页. When a refresh is requested, the status bar, category
        // tabs and pager are rebuilt before the tab switch, and the tabs are renumbered before the
        // extra's fallback is read. The asked tab goes to the pager as startPage, so the page
        // listener still sees the old currentTab (its page end, the guests' cart guard), and the
        // rebuilt pages open on it when they arrive.
        needRefresh = intent.getBooleanExtra(REFRESH_PAGE_PARAM, false);
        if (needRefresh) {
            updateStatusBar(0);
            activityMain.initCategoryTab();
            setupViewPager();
        }
        startPage = intent.getIntExtra("IntentToMain", IntentToMain.首页);
        setCurrentTab(startPage, false);
        if (presenter.isCartTab(currentTab)) {
            // Asks the cart fragment to scroll back to the top when the intent lands on the cart
            // tab.
            ZenderixRouter.getClient(fragments.get(currentTab)).build(RouterRules.CI_SHOP_CART_SCROLL_TO_TOP).navigate();
        }
    }

    private void initPages() {
        // ActivityMain must exist before setupViewPager, which uses its viewPager. setupViewPager
        // numbers the tabs for this start, so the start tab 首页 is taken after it.
        initActivityMain();
        setupViewPager();
        currentTab = startPage = IntentToMain.首页;
        updateStatusBar(currentTab);
    }

    public void reload() {

    }


    /**
     * On the first call, creates the adapter with no fragments and attaches pageChangeListener.
     * The listeners are cleared first, so only one is attached. Later calls only remove the
     * pager's views and reuse the same adapter.
     */
    private void setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), null, this);
            activityMain.viewPager.setAdapter(pagerAdapter);
            activityMain.viewPager.clearOnPageChangeListeners();
            ViewPagerChangeListener listener = new ViewPagerChangeListener.Builder().setListener(pageChangeListener).build();
            activityMain.viewPager.addOnPageChangeListener(listener);
        } else {
            activityMain.viewPager.removeAllViews();
            activityMain.viewPager.removeAllViewsInLayout();
        }
        // Scrolling is enabled or disabled from the presenter's isExtraTab check on the tab that
        // is current before the rebuild.
        activityMain.viewPager.setScrollAble(presenter.isExtraTab(currentTab));
        presenter.initFragments(mContext, new MainPresenter.FragmentsInitCallback() {
            @Override
            public void onFragmentsReady(List<BaseFragment> list) {
                // The same list object is kept across rebuilds, so getFragment and the adapter
                // keep seeing the current pages.
                if (fragments == null) {
                    fragments = new ArrayList<>();
                } else {
                    fragments.clear();
                }
                fragments.addAll(list);
                activityMain.setupTabs(MainActivity.this);
                if (pagerAdapter != null) {
                    pagerAdapter.setFragments(fragments);
                    pagerAdapter.notifyDataSetChanged();
                    // The adapter's pages changed, so the start page is applied again to the
                    // pager, and the current tab to the tab bar.
                    setCurrentTab(startPage, false);
                    activityMain.selectTab(currentTab);
                }
                // Exposure is reported only after the new fragments exist, because
                // exposeCurrentPage returns early on an empty list.
                exposeCurrentPage();
            }
        });
    }

    public void updateStatusBar(int tabId) {
        // getTabArgs must return the status bar color as an Integer at index 0 and the dark-font
        // flag as a Boolean at index 1; other types fail the casts.
        Object[] arg = presenter.getTabArgs(tabId);
        immersionBar.statusBarColor((Integer) arg[0]).statusBarDarkFont((Boolean) arg[1]).fitsSystemWindows(true).init();
    }

    @Override
    public void onClick(View view) {
        // -1 marks a click that maps to no tab.
        int targetTab = -1;
        int id = view.getId();
        if (id == R.id.tab_home_page) {
            targetTab = IntentToMain.首页;
        } else if (id == R.id.tab_category) {
            targetTab = IntentToMain.类目;
        } else if (id == R.id.tab_shop_cart) {
            // A guest who taps the cart is sent to login and the tab does not change. The floating
            // cart button below does the same.
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                Util_V2.touristsBackLogin(mContext);
                return;
            }
            targetTab = IntentToMain.购物车;
        } else if (id == R.id.tab_user_info) {
            targetTab = IntentToMain.我的;
        } else if (id == R.id.tab_chain_shop_page) {
            targetTab = IntentToMain.连锁;
        } else if (id == R.id.main_iv_return_top) {
            BaseFragment hostFragment = fragments.get(currentTab);
            if (hostFragment == null) {
                return;
            }
        } else if (id == R.id.layout_floating_to_shop_cart) {
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                Util_V2.touristsBackLogin(mContext);
                return;
            }
            targetTab = IntentToMain.购物车;
        }
        // A tab is switched only when it differs from the current one. Tapping 首页 while on 首页
        // instead asks the home fragment to return to top.
        if (targetTab != -1 && targetTab != currentTab) {
            setCurrentTab(targetTab, false);
        } else if (targetTab == IntentToMain.首页) {
            ZenderixRouter.getClient(fragments.get(targetTab)).build(RouterRules.CI_HOME_PAGE_RETURN_TOP).navigate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        // Back is handled in this order: close an open chain-shop child view, then go back from
        // any other tab to 首页, then require a second press within 2000 ms before the key reaches
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (hideChainChildView()) {
                //已隐藏连锁页的子视图，则不实际执行返回
                return true;
            }
            if (currentTab != IntentToMain.首页) {
                setCurrentTab(IntentToMain.首页, false);
            } else {
                if (!isExitPending) {
                    isExitPending = true; // 准备退出
                    ToastUtils.show(mContext, "再按一次返回键退出程序");
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isExitPending = false; // 取消退出
                        }
                    };
                    // After 2000 ms the timer clears isExitPending on its own thread, so a later
                    // single press starts the cycle again.
                    new Timer().schedule(task, 2000); // 如果2秒钟内没有按下返回键,则启动定时器取消掉刚才执行的任务
                } else {
                    LogControlUtil.clear(this);
                    // Only the confirmed second press reaches the base handler, after
                    // LogControlUtil.clear has run.
                    isConsumed = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    protected void onResume() {
        // Pages are resumed and exposed here, per fragment, rather than by the base class; see
        // isInvokeBasePageStart.
        super.onResume();
        resumeCurrentFragment();
        exposeCurrentPage();
    }

    /**
     * Reports page start for the fragment at currentTab. It does nothing while the fragments are
     * not loaded or the index is out of range.
     */
    private void exposeCurrentPage() {
        BaseFragment currentFragment = getFragment(currentTab);
        if (currentFragment != null) {
            YJPExposurePage.getInstance().onPageStart(currentFragment.getPageStartArg(), currentFragment.getClass());
        }
    }

    /**
     * Ends exposure of the current fragment and records its start argument as the last page, so
     * the next page can refer back to it.
     */
    private void endPageExposure() {
        BaseFragment currentFragment = getFragment(currentTab);
        if (currentFragment != null) {
            YJPExposurePage.getInstance().onPageEnd(currentFragment.getClass(), mContext);
            YJPExposurePage.getInstance().setLastPage(currentFragment.getPageStartArg());
        }
    }

    /**
     * Skipped until the fragments exist, so a resume during the first asynchronous load does
     * nothing.
     */
    private void resumeCurrentFragment() {
        if (fragments != null && !fragments.isEmpty()) {
            BaseFragment fragment = getFragment(currentTab);
            if (fragment != null) {
                if (presenter != null) {
                    presenter.onFragmentPageStart(fragment);
                    presenter.onMainResume(this, fragment);
                    presenter.bindConnectivityReceiver(connectivityReceiver, this);
                }
                refreshCounts();
            }
        }
    }

    private void refreshCounts() {
        if (activityMain != null) {
            loadCartCount();
            // Sets the pager to currentTab again after a resume.
            setCurrentTab(currentTab, false);
        }
    }

    /**
     * Returns null for a missing or empty list and for any index outside 0..size-1, so callers can
     * pass currentTab before the fragments are ready.
     */
    private BaseFragment getFragment(int position) {
        if (fragments == null || fragments.isEmpty() || position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseFragment fragment = getFragment(currentTab);
        // Page end is reported before the presenter's pause handling, which receives the
        // connectivity receiver.
        if (fragment != null) {
            YJPExposurePage.getInstance().onPageEnd(fragment.getClass(), this);
        }
        if (presenter != null && fragments != null) {
            presenter.onMainPause(this, getFragment(currentTab), connectivityReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // immersionBar is released and the presenter gets the pending requests and receiver before
        // the base onDestroy runs.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (presenter != null) {
            presenter.onMainDestroy(this, pendingRequests, actionReceiver);
        }
        super.onDestroy();
    }

    public void loadMessageCount() {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            return;
        }
        // The callback checks activityMain because the request can be made before initPages has
        // built it.
        ZenderixRouter.getClient(mContext).build(String.format(RouterRules.CI_GET_MESSAGE_COUNT)).navigate(new RouterCallback<Integer>() {
            @Override
            public void callback(final Result<Integer> result) {
                if (result == null || activityMain == null) {
                    return;
                }
                // A code of 0 counts as success, and the notice count goes to the 首页 fragment,
                // with null data shown as 0. On any other code, cartBadge is hidden.
                if (result.getCode() == 0) {//成功
                    if (!isFinishing()) {
                        if (presenter != null) {
                            presenter.showNoticeNumber(fragments.get(IntentToMain.首页), result.getData() == null ? 0 : result.getData().intValue());
                        }
                    }
                } else {
                    if (!isFinishing() && activityMain.cartBadge != null) {
                        activityMain.cartBadge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void loadCartCount() {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            return;
        }
        // The rule is formatted with an empty string as its single argument.
        String url = String.format(RouterRules.CI_GET_LOCAL_SHOP_CAR_COUNT, "");
        ZenderixRouter.getClient(mContext).build(url).navigate(new RouterCallback<Integer>() {
            @Override
            public void callback(Result<Integer> result) {
                if (result == null || activityMain == null || isFinishing()) {
                    return;
                }
                // Missing data counts as 0; otherwise the badge shows the count stored in the
                // local database.
                activityMain.setBadgeCount(result.getData() == null ? 0 : result.getData().intValue());
            }
        });
    }

    @Override
    public Resources getResources() {
        // On every call, overwrites the resource configuration with Configuration defaults before
        // returning it. Lookups therefore use the default values, such as a font scale of 1,
        // instead of the device settings.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void reloadStockFragment() {
        // The stock page stands at the 类目 tab, which moves when 连锁 takes its place, and is
        // reloaded only when it is a StockFragment.
        if (fragments.size() > IntentToMain.类目) {
            BaseFragment fragment = fragments.get(IntentToMain.类目);
            if (fragment instanceof StockFragment) {
                fragment.reload();
            }
        }
    }

    /**
     * 切换到类目页面
     */
    public void switchToCategory() {
        int tab = IntentToMain.类目;
        // The switch happens only when a fragment is present at 类目.
        BaseFragment fragment = fragments.get(tab);
        if (fragment != null) {
            setCurrentTab(tab, false);
        }
    }

    /**
     * Hides the soft keyboard even when the pager is not ready yet. Only the pager position is set
     * here; currentTab, the status bar and exposure are updated in pageChangeListener. Any
     * exception from setCurrentItem is printed and ignored.
     */
    public void setCurrentTab(int tab, boolean smoothScroll) {
        hideInputWindow();
        if (activityMain == null || activityMain.viewPager == null) {
            return;
        }
        try {
            activityMain.viewPager.setCurrentItem(tab, smoothScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProductCount(ProductSkuVO vo) {
        // Ignored when vo is null or before initServices has created databaseManager.
        if (vo != null && databaseManager != null) {
            databaseManager.updateCount(vo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the fragment at index 0, not to the current tab.
        if (fragments.get(0) != null) {
            fragments.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected String setPageName() {
        return "主页五个Tab的宿主页面";
    }

    @Override
    protected boolean isInvokeBasePageStart() {
        // Returns false because this class reports page start per fragment itself, through
        // exposeCurrentPage.
        return false;
    }

    @Override
    protected boolean isInvokeBasePageEnd() {
        return false;
    }

    @Override
    protected boolean needRefreshAfterAddressChanged() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment on the current tab receives the result, and only when currentTab is a
        // valid index.
        if (fragments != null && !fragments.isEmpty() && currentTab >= 0 && currentTab < fragments.size()) {
            BaseFragment baseFragment = fragments.get(currentTab);
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private ChainShopFragment getChainShopFragment() {
        // Returns null when the list is not loaded or too short to hold 连锁. Otherwise the entry
        // there is cast to ChainShopFragment.
        if (fragments != null && IntentToMain.连锁 >= 0 && IntentToMain.连锁 < fragments.size() && fragments.get(IntentToMain.连锁) != null) {
            return (ChainShopFragment) fragments.get(IntentToMain.连锁);
        } else {
            return null;
        }
    }

    private boolean hideChainChildView() {
        ChainShopFragment chainShopFragment = getChainShopFragment();
        // Returns true only when a chain fragment exists and reports that it hid a child view;
        // onKeyDown then consumes the back key.
        return chainShopFragment == null ? false : chainShopFragment.hideChildView();
    }

    private void reloadChainShop() {
        ChainShopFragment chainShopFragment = getChainShopFragment();
        if (chainShopFragment != null) {
            // The fragment view is reloaded on every tab change. The web URL is reloaded, the page
            // marked as read and the tag visibility updated only when 连锁 is the current tab.
            chainShopFragment.reloadFragmentView();
            if (currentTab == IntentToMain.连锁) {
                chainShopFragment.reloadWebUrl();
                SPStorage.setIsReadChainShop(mContext, true);
                if (activityMain != null) {
                    activityMain.updateChainTagVisibility();
                }
            }
        }
    }

    public void setHeaderVisible(boolean visible) {
        if (activityMain != null) {
            // currentTab is passed so the tab bar knows which tab it is shown or hidden for.
            activityMain.setTabBarVisible(visible, currentTab);
        }
    }

    public void addShopCartAnimation(String xStr, String yStr, String screenWidth, String imgPath, String screenHeight) {
        // Each coordinate string must be non-empty, but imgPath is not checked. For "120", "480",
        // "1080", "1920", the call below runs with 120, 480, 1080, imgPath and 1920, so screen
        // height goes last.
        if (activityMain != null && !StringUtil.isEmpty(xStr)
                && !StringUtil.isEmpty(yStr)
                && !StringUtil.isEmpty(screenWidth)
                && !StringUtil.isEmpty(screenHeight)) {
            if (shopCartAnimator == null) {
                shopCartAnimator = new AddShopCartAnimator(activityMain.mainFrame, activityMain.shopCartIcon);
            }
            try {
                // A value that fails to parse as an integer throws, and the empty catch drops it,
                // so no animation runs.
                shopCartAnimator.addShopCartEvent(Integer.valueOf(xStr), Integer.valueOf(yStr), Integer.valueOf(screenWidth), imgPath, this, Integer.valueOf(screenHeight));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void updateShopCartNumber(int addCount) {
        // Adds to the shown badge without reloading the count; zero or negative values are
        // ignored. A badge of 3 with addCount 2 becomes 5.
        if (activityMain != null && addCount > 0) {
            activityMain.setBadgeCount(activityMain.getBadgeCount() + addCount);
        }
    }

    private ViewPagerChangeListener.OnViewPagerChangeListener pageChangeListener = new ViewPagerChangeListener.OnViewPagerChangeListener() {
        @Override
        public void onPositionSelected(int position) {
            hideInputWindow();
            if (activityMain != null) {
                // The tab bar is made visible before currentTab changes, so it is shown for the
                // previous tab.
                activityMain.setTabBarVisible(true, currentTab);
            }
            // A guest landing on the cart is snapped back to currentTab and sent to login.
            // currentTab, the status bar and exposure are left unchanged.
            if (presenter.isGuestOnCartTab(loginType, position)) {
                setCurrentTab(currentTab, false);
                Util_V2.touristsBackLogin(mContext);
            } else {
                updateStatusBar(position);
                if (currentTab != position) {
                    // Exposure ends only on a real change, but onFragmentPageEnd below runs even
                    // when the same position is selected again.
                    endPageExposure();
                }
                presenter.onFragmentPageEnd(fragments.get(currentTab));
                // currentTab changes only after the old fragment's page end. reloadChainShop and
                // everything after it therefore see the new tab.
                currentTab = position;
                reloadChainShop();
                BaseFragment fragment = fragments.get(currentTab);
                presenter.onFragmentPageStart(fragment);
                activityMain.onTabSelected(currentTab, fragment);
                exposeCurrentPage();
                View view = fragment.getView();
                if (view != null) {
                    // The new fragment's view is laid out again once the pager has switched to it.
                    view.requestLayout();
                }
            }
        }
    };

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other broadcast action reaching this receiver is ignored.
            if (presenter.getOrderCompleteReceiverName().equals(intent.getAction())) {
                receivedAction = true;
            }
        }
    };
}
