/*
 * Shows the purchase column list fetched from the server in a pull-to-refresh RecyclerView and
 * routes taps on a column to an in-app special-area page, a web view or a WeChat mini program. The
 * first load is lazy: it runs only once the view is prepared and the fragment is visible,
 * whichever of onViewCreated or setUserVisibleHint happens last, and it is reset when the view is
 * destroyed. A non-empty result is shown in the adapter, stored in ApiConstants.stockDataList and
 * SPStorage, and then triggers a newbie guide that highlights the first row.
 */
package com.mirito.shopmall.entrance.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.base.SinglePageWebViewActivity;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.temporary.mvpbase.BaseFragment;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.tools.ShareTools;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.google.gson.reflect.TypeToken;
import com.alvovo.tools.recyclerview.HorizontalDividerItemDecoration;
import com.mirito.shopmall.entrance.main.R;
import com.mirito.shopmall.entrance.main.adapter.StockAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockFragment extends BaseFragment implements OnRefreshListener, StockAdapter.OnItemClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    private StockAdapter mAdapter = new StockAdapter();
    /**
     * True only while a pull-to-refresh request is in flight; reload skips the progress dialog
     * when it is set, and loadComplete clears it.
     */
    private boolean isRefresh;
    /**
     * Together with mHasPrepare and mIsVisible, this guards the lazy load so reload runs once per
     * created view, and only when that view exists and is visible.
     */
    protected boolean mHasLoaded;
    protected boolean mHasPrepare;
    protected boolean mIsVisible;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint can arrive before the view exists, and lazyLoad then returns early
        // because mHasPrepare is still false, so a fragment that is already visible loads here
        // instead.
        if (mIsVisible) {
            reload();
            mHasLoaded = true;
        }
        mHasPrepare = true;
    }

    protected int initLayoutId() {
        return R.layout.main_fragment_stock;
    }

    protected void initViews() {
        super.init(getView(), "进货");
        swipeToLoadLayout = findView(R.id.swipeToLoadLayout);
        swipe_target = findView(R.id.swipe_target);
        // Only pull-to-refresh is used because the column list is fetched whole, with no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    protected void initDatas() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back from getUserVisibleHint after super stores it, and lazyLoad then
        // decides whether this change should start the first load.
        mIsVisible = getUserVisibleHint();
        lazyLoad();
    }

    protected void initAdapter() {
        if (swipe_target != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            swipe_target.setLayoutManager(manager);
            // Adding 0.5 before the int cast rounds the half-dp divider height to the nearest
            // pixel instead of truncating it.
            int spaceHeight = (int) (DisplayUtil.dp2px(0.5f) + 0.5);
            RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.divider_v2)
                    .size(spaceHeight)
                    .build();
            swipe_target.addItemDecoration(itemDecoration);
            swipe_target.setAdapter(mAdapter);
        }
    }

    protected void initEvents() {
        swipeToLoadLayout.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.entrance.main";
    }

    @Override
    public void onRefresh() {
        // Setting the flag before reload keeps the blocking progress dialog from appearing on top
        // of the swipe indicator.
        isRefresh = true;
        reload();
    }

    /**
     * Posts a base request to the column-list endpoint. Both callbacks return early if
     * swipeToLoadLayout is null, and in that case loadComplete is not called either.
     */
    public void reload() {
        if (!isRefresh)
            setProgersssDialogVisible(true);
        String url = ApiUrls.获取进货栏目列表.getUrl(getContext());
        RQBase rqBase = new RQBase(getContext());
        ApiUtils.post(getContext(), url, rqBase, new BaseModelCallback<RSBaseDataList<PurchaseColumnListVO>>() {
            @Override
            public void success(RSBase response) {
                RSBaseDataList<PurchaseColumnListVO> rsBaseDataList = (RSBaseDataList) response;
                showResult(rsBaseDataList);
            }

            public void showResult(RSBaseDataList<PurchaseColumnListVO> rsBaseDataList) {
                if (swipeToLoadLayout != null) {
                    loadComplete();
                    // Both a null list and an empty list hide the RecyclerView and show the
                    // no-data view with code 2.
                    if (rsBaseDataList.data == null || rsBaseDataList.data.isEmpty()) {
                        swipe_target.setVisibility(View.GONE);
                        setNoDataViewShow(2);
                    } else {
                        swipe_target.setVisibility(View.VISIBLE);
                        setNoDataViewVisible(false);
                        mAdapter.setItems(rsBaseDataList.data);
                        // The same list is published to a static field and persisted, so other
                        // screens can read the latest columns.
                        ApiConstants.stockDataList = rsBaseDataList.data;
                        SPStorage.setAreaDatas(getContext(), rsBaseDataList.data);
                        // The guide is requested only after items are set, so the delayed lookup
                        // of the first row has something to find.
                        showGuide();
                    }
                }
            }

            @Override
            public void failed(int errorCode, Exception e, RSBase rsBase) {
                if (swipeToLoadLayout != null) {
                    loadComplete();
                    // On failure, the error code chooses what the no-data view shows, and the list
                    // is hidden even if earlier data was displayed.
                    setNoDataViewShow(errorCode);
                    swipe_target.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears both loading indicators and resets isRefresh, so the next reload that does not come
     * from a pull shows the dialog again.
     */
    private void loadComplete() {
        setProgersssDialogVisible(false);
        swipeToLoadLayout.setRefreshing(false);
        isRefresh = false;
    }

    @Override
    public void onItemClick(View view, int position, PurchaseColumnListVO data) {
        // Columns with a null skipType, or with a type that matches none of the three branches,
        // ignore the tap.
        if (data != null && data.skipType != null) {
            if (data.skipType == PurchaseColumnListVO.SkipType.App_Page.type) {
                startSpecialAreaActivity(data);
            } else if (data.skipType == PurchaseColumnListVO.SkipType.Web_Page.type) {
                startWebViewActivity(data);
            } else if (data.skipType == PurchaseColumnListVO.SkipType.WeChat_Applet.type) {
                // The mini program receives skipParam and the column URL, with the current token
                // and addressId merged in by getTargetUrl.
                ShareTools.startWXMiniApp(getContext(), data.skipParam, getTargetUrl(data));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these flags makes a recreated view load again once it becomes visible.
        mHasLoaded = false;
        mHasPrepare = false;
    }

    private void lazyLoad() {
        // Loads only when visible, not yet loaded, and after onViewCreated has run.
        if (!mIsVisible || mHasLoaded || !mHasPrepare) {
            return;
        } else {
            reload();
            mHasLoaded = true;
        }
    }

    private void startWebViewActivity(PurchaseColumnListVO purchaseColumnListVO) {
        // Web columns with an empty targetUrl do nothing. Column type 1 opens the single-page web
        // view with the token URL and a Referer header, and any other type opens the redirect web
        // view with the raw URL.
        if (!TextUtils.isEmpty(purchaseColumnListVO.targetUrl)) {
            if (purchaseColumnListVO.columnType == 1) {
                startWebViewGroupPurchaseActivity(purchaseColumnListVO);
            } else {
                startDefaultWebViewActivity(purchaseColumnListVO);
            }
        }
    }

    private void startWebViewGroupPurchaseActivity(PurchaseColumnListVO purchaseColumnListVO) {
        Intent webIntent = new Intent(getActivity(), SinglePageWebViewActivity.class);
        // Falls back to columnTag when columnName is empty.
        String title = TextUtils.isEmpty(purchaseColumnListVO.columnName) ? purchaseColumnListVO.columnTag : purchaseColumnListVO.columnName;
        WebModel webModel = new WebModel();
        String url = getTargetUrl(purchaseColumnListVO);
        webModel.setUrl(url);
        webModel.setTitle(title);
        webModel.setSource(getClass().getName());
        Map<String, String> headers = new HashMap<>();
        // The Referer header is derived from the token-augmented URL.
        headers.put("Referer", Util_V2.extractRreferUrl(url));
        webModel.setExtraHeaders(headers);
        webIntent.putExtra("web_data", webModel);
        startActivity(webIntent);
    }

    private void startDefaultWebViewActivity(PurchaseColumnListVO purchaseColumnListVO) {
        Intent webIntent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);
        String title = TextUtils.isEmpty(purchaseColumnListVO.columnName) ? purchaseColumnListVO.columnTag : purchaseColumnListVO.columnName;
        WebModel webModel = new WebModel();
        webModel.setUrl(purchaseColumnListVO.targetUrl);
        webModel.setTitle(title);
        webModel.setSource(getClass().getName());
        webIntent.putExtra("web_data", webModel);
        startActivity(webIntent);
    }

    /**
     * targetUrl must be non-null, because Pattern.matcher throws on null. The greedy token group
     * runs up to the last "&addressId=", so "p?token=old&addressId=5&x=1" becomes
     * "p?token=T&addressId=A&x=1". A URL with a query but no such pair is returned unchanged, and
     * one without "?" gets both parameters appended.
     */
    private String getTargetUrl(PurchaseColumnListVO purchaseColumnListVO) {
        String url = purchaseColumnListVO.targetUrl;
        String token = Util_V1_V2.getToken(getContext());
        String addressId = SPStorage.getDefaultAddressId();
        Pattern pattern = Pattern.compile("token=(.*)&addressId=([^&]*)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // swap the existing token and addressId values for the current ones
            url = url.substring(0, matcher.start(1)) + token
                    + url.substring(matcher.end(1), matcher.start(2)) + addressId
                    + url.substring(matcher.end(2));
        } else if (!url.contains("?")) {
            url = url + "?token=" + token + "&addressId=" + addressId;
        }
        return url;
    }

    /**
     * Passes every App_Page column in adapter order, plus the tapped one, as JSON in the route
     * string. The ExtendType tells the router to turn the list parameter back into
     * ArrayList<PurchaseColumnListVO>. Nothing happens if the adapter has no list.
     */
    private void startSpecialAreaActivity(PurchaseColumnListVO purchaseColumnListVO) {
        List<PurchaseColumnListVO> columns = mAdapter.getItems();
        if (columns != null) {
            ArrayList<PurchaseColumnListVO> appPageColumns = new ArrayList<>();
            for (PurchaseColumnListVO column : columns) {
                if (column.skipType != null && column.skipType == PurchaseColumnListVO.SkipType.App_Page.type) {
                    appPageColumns.add(column);
                }
            }
            String url = String.format(RouterRules.CI_SPECIAL_AREA_CATEGORY_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(appPageColumns), ShopCartStringUtil.getUTF8Json(purchaseColumnListVO), null);
            ZenderixRouter.getClient(this)
                    .build(url, new ExtendType[]{new ExtendType("params_special_area_category_purchase_columnvos",
                            new TypeToken<ArrayList<PurchaseColumnListVO>>() {
                            }.getType())})
                    .navigate();
        }
    }

    /**
     * Returns the first laid-out row of the list, or null when no rows have been laid out yet.
     */
    private View getHighLightView() {
        return swipe_target.getChildAt(0);
    }

    private GuidePage getGuidePage(View view) {
        return GuidePage.newInstance()
                .addHighLight(view, new RelativeGuide(R.layout.layout_guide_image, Gravity.BOTTOM) {
                    @Override
                    protected void offsetMargin(MarginInfo info, ViewGroup parent, View guideView) {
                        // Pushes the guide image 12dp further below the highlighted row.
                        info.topMargin += DisplayUtil.dp2px(12f);
                    }

                    @Override
                    protected void onLayoutInflated(View view, Controller controller) {
                        // The inflated guide layout is expected to be an ImageView; any other root
                        // view keeps its layout content.
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageResource(R.drawable.main_ic_stock_guide);
                        }
                    }
                })
                .setBackgroundColor(Color.parseColor("#b3000000"));
    }

    private void showGuide() {
        if (swipe_target != null) {
            // The 100 ms delay gives the RecyclerView time to lay out the rows just set on the
            // adapter before the first child is read.
            swipe_target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getHighLightView();
                    // Skips the guide if the fragment has been detached, no row exists, or the
                    // fragment is hidden by then.
                    if (StockFragment.this.getActivity() == null || view == null || StockFragment.this.isHidden()) {
                        return;
                    }
                    try {
                        // Any exception from building or showing the guide is printed and
                        // swallowed, so the list screen stays usable.
                        NewbieGuide.with(StockFragment.this).setLabel("STOCK_GUIDE").addGuidePage(getGuidePage(view)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    /**
     * Returning false opts this fragment out of BaseFragment's page-agent hook.
     */
    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    protected String getPageId() {
        // The page id "Purchase" and the page name below are returned to BaseFragment through
        // these overrides.
        return "Purchase";
    }

    @Override
    protected String setPageName() {
        return "进货";
    }
}
