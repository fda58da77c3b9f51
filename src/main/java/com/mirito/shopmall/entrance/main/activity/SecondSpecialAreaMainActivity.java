/*
 * Shows one special area as a pager of category fragments. The column comes from stored area data
 * when an area id extra is given, and from a JSON extra otherwise. If no column is found after the
 * base setup, the activity finishes; otherwise it opens at the "index" extra. Page start and end
 * analytics follow page selection, resume and pause. The page at index 2 requires a non-guest
 * login, which is retried after a successful login result.
 */
package com.mirito.shopmall.entrance.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.temporary.mvpbase.BaseActivity;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.Util_V2;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.GsonTools;
import com.mirito.shopmall.entrance.main.R;
import com.mirito.shopmall.entrance.main.adapter.ViewPagerFragmentAdapter;
import com.mirito.shopmall.entrance.main.presenter.SpecialAreaMainModelImpl;
import com.mirito.shopmall.entrance.main.widget.ViewPagerChangeListener;
import com.teldalia.analytics.YJPAgent;

import java.util.List;

public class SecondSpecialAreaMainActivity extends BaseActivity implements OnDragFinishListener {

    public static final String PARAMS_SPECIAL_AREA_DATA = "params_special_area_data";
    public static final String PARAMS_AREA_ID = "params_area_id";
    public static final String PARAMS_CATEGORY_ID = "params_category_id";
    /**
     * When a result with this code returns RESULT_OK, switchPage(2) is tried again.
     */
    public static final int REQUEST_CODE_LOGIN = 10001;

    private SpecialAreaMainModelImpl specialAreaModel;
    private List<BaseFragment> fragments;
    private MyViewPager viewPager;
    private PurchaseColumnListVO columnData;
    private String areaId;
    private String categoryId;
    /**
     * Taken from the "index" extra, with 0 by default. It is changed only by the page listener
     * afterwards.
     */
    private int currentIndex = 0;

    @Override
    protected void onSubCreate(@Nullable Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        // Checked after the base setup returns. An area id or JSON extra that resolves to no
        // column closes the activity at once.
        if (!hasColumnData()) {
            finish();
        } else {
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    @Override
    public OnDragFinishListener getOnDragFinishListener() {
        // Returns this, so a finished drag reaches onPageFinish and closes the activity.
        return SecondSpecialAreaMainActivity.this;
    }

    private boolean hasColumnData() {
        return columnData != null;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.main_activity_second_special_area_main;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        String mAreaId = extras.getString(PARAMS_AREA_ID);
        // A non-empty area id takes precedence and is looked up in the stored area data. If only
        // JSON is given, areaId is empty when that JSON parses to null.
        if (!TextUtils.isEmpty(mAreaId)) {
            columnData = PurchaseColumnListVO.getItem(SPStorage.getAreaDatas(mContext), mAreaId);
            areaId = mAreaId;
        } else {
            columnData = GsonTools.fromJson(extras.getString(PARAMS_SPECIAL_AREA_DATA), PurchaseColumnListVO.class);
            areaId = columnData == null ? "" : columnData.columnId;
        }
        categoryId = extras.getString(PARAMS_CATEGORY_ID);
        currentIndex = extras.getInt("index", 0);
    }

    /**
     * @param index 页面下标，为2时游客需先登录
     */
    public void switchPage(int index) {
        if (index == 2) {
            // The login type is read at call time, so a retry after logging in sees the new type.
            int loginType = SPStorage.getLoginType(mContext);
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                Util_V2.touristsBackLogin(mContext);
                return;
            }
        }
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected void initViews() {
        specialAreaModel = new SpecialAreaMainModelImpl(this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setScrollAble(false);
        // fragments is still null when passed here. The callback replaces it, installs a new
        // adapter and reports page start for the current page.
        specialAreaModel.loadCategoryFragments(fragments, columnData, categoryId, currentIndex, new SpecialAreaMainModelImpl.SpecialAreaMainModelFragmentsInitCallback() {
            @Override
            public void onFragmentsReady(List<BaseFragment> list) {
                SecondSpecialAreaMainActivity.this.fragments = list;
                viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), SecondSpecialAreaMainActivity.this.fragments, mContext));
                notifyPageVisible(true);
            }
        });

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        ViewPagerChangeListener listener = new ViewPagerChangeListener.Builder().setListener(new ViewPagerChangeListener.OnViewPagerChangeListener() {
            @Override
            public void onPositionSelected(int position) {
                hideInputWindow();
                // Reselecting the same position sends no events. Otherwise the old page ends
                // before currentIndex moves and the new page starts after.
                if (currentIndex != position) {
                    reportPageEvent(false, fragments.get(currentIndex));//隐藏旧的页面
                    currentIndex = position;
                    reportPageEvent(true, fragments.get(currentIndex));//显示新的页面
                }
            }
        }).build();
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyPageVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyPageVisible(false);
    }

    /**
     * Reports start or end for whichever fragment the pager currently shows.
     */
    private void notifyPageVisible(boolean isVisibilityPage) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            reportPageEvent(isVisibilityPage, currentFragment);
        }
    }

    private void reportPageEvent(boolean isVisibilityPage, BaseFragment fragment) {
        if (fragment != null) {
            if (isVisibilityPage) { //显示新页面，需要触发页面开始
                YJPAgent.onPageStart(fragment.getPageStartArg());
            } else {
                YJPAgent.onPageEnd(fragment.getPageEndArg());
            }
        }
    }

    private BaseFragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        // Null until the fragments are loaded, or when the pager's item is at or past the list
        // size.
        return fragments != null && currentItem < fragments.size() ? fragments.get(currentItem) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && !fragments.isEmpty()) {
            // Every fragment receives the result, not only the visible one, and it runs before the
            // login retry below.
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment baseFragment = fragments.get(i);
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    switchPage(2);
                    break;
            }
        }
    }

    @Override
    protected String setPageName() {
        return "专区主页";
    }

    @Override
    protected boolean isInvokeBasePageStart() {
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
    public void onPageFinish() {
        finish();
    }
}
