/*
 * Builds and drives the home screen's bottom tab bar. The constructor finds the frame, view pager,
 * divider and bar in the Activity's layout. setupTabs then inflates one tab view for each index
 * below MainPresenter.tabCount and stores each tab's icon and text in arrays indexed by tab
 * position. selectTab and clearTabSelection use those arrays to toggle the selected state. A
 * MainPresenter has to be set through setPresenter first: setupTabs asks it for the user tab's
 * unread-dot visibility, and onTabSelected and setTabBarVisible do nothing without it. Callers
 * update the cart badge, the chain-shop tag and the bar's visibility separately.
 */
package com.mirito.shopmall.entrance.main.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.IntentToMain;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.controls.MyViewPager;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.entrance.main.R;
import com.mirito.shopmall.entrance.main.activity.MainActivity;
import com.mirito.shopmall.entrance.main.presenter.MainPresenter;
import com.mirito.shopmall.entrance.main.widget.CustomLayout;
import com.mirito.shopmall.entrance.main.widget.ScaleImg;
import com.teldalia.webpimgloader.ImageLoader;

/**
 * 首页底部tab基础结构
 */
public class ActivityMain {
    /**
     * This context is cast to Activity in the constructor, and it is also passed to
     * GetSettingValuePresenter and SPStorage.
     */
    private Context context;//上下文

    public FrameLayout mainFrame;
    public View divider;
    public MyViewPager viewPager;
    public LinearLayout bottomBar;

    /**
     * 首页
     */
    public ScaleImg homeIcon;
    public TextView homeText;
    public CustomLayout homeTab;

    /**
     * 分类
     */
    public ScaleImg categoryIcon;
    public TextView categoryText;
    public CustomLayout categoryTab;

    /**
     * 购物车
     */
    public ScaleImg shopCartIcon;
    public TextView shopCartText;
    public TextView cartBadge;
    public CustomLayout shopCartTab;
    /**
     * Holds the last value given to updateBadge, even when the badge view does not exist yet.
     */
    public int badgeCount;

    /**
     * 我的
     */
    public ScaleImg userInfoIcon;
    public TextView userInfoText;
    public CustomLayout userInfoTab;

    /**
     * 连锁
     */
    public ScaleImg chainShopIcon;
    public TextView chainShopText;
    public CustomLayout chainShopTab;
    public View chainTagView;

    /**
     * Indexed by tab position, using the IntentToMain constants as indices.
     */
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private MainPresenter presenter;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Its current layout
     * must contain the four ids looked up here.
     */
    public ActivityMain(Context context) {
        this.context = context;
        Activity activity = (Activity) context;
        mainFrame = activity.findViewById(R.id.frame_layout_main);
        viewPager = activity.findViewById(R.id.viewPager);
        divider = activity.findViewById(R.id.line);
        bottomBar = activity.findViewById(R.id.layout_bottom_view);
        initCategoryTab();
        // Empty arrays rather than null make selectTab and clearTabSelection do nothing before
        // setupTabs fills the arrays.
        tabIcons = new ImageView[0];
        tabTexts = new TextView[0];
        bottomBar.setVisibility(View.VISIBLE);
    }


    /**
     * Removes all old views first, so calling this again rebuilds the bar instead of stacking
     * duplicate tabs. Each tab's click is sent to the activity, which must therefore implement
     * View.OnClickListener.
     */
    public void setupTabs(MainActivity activity) {
        if (bottomBar != null) {
            bottomBar.removeAllViews();
            tabIcons = new ImageView[MainPresenter.tabCount];
            tabTexts = new TextView[MainPresenter.tabCount];

            // Every tab gets the same params with weight 1, so the bar splits its space equally
            // among the tabs. A 4.5dp bottom margin is added under each tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.bottomMargin = (int) DisplayUtil.dp2px(4.5f);
            for (int i = 0; i < MainPresenter.tabCount; i++) {
                if (i == IntentToMain.类目) {
                    bottomBar.addView(LayoutInflater.from(activity).inflate(R.layout.main_tab_category, null, false), params);
                    // findViewById searches the whole bar, so it finds the tab just added only
                    // because each tab layout uses its own ids.
                    categoryTab = bottomBar.findViewById(R.id.tab_category);
                    categoryIcon = bottomBar.findViewById(R.id.icon_category);
                    categoryText = bottomBar.findViewById(R.id.text_category);
                    categoryTab.setOnClickListener(activity);
                    // Called again here because the category views are only now assigned. This
                    // sets their selector background and label.
                    initCategoryTab();
                    tabIcons[i] = categoryIcon;
                    tabTexts[i] = categoryText;
                } else if (i == IntentToMain.首页) {
                    bottomBar.addView(LayoutInflater.from(activity).inflate(R.layout.main_tab_home_page, null, false), params);
                    homeTab = bottomBar.findViewById(R.id.tab_home_page);
                    homeIcon = bottomBar.findViewById(R.id.icon_home_page);
                    homeText = bottomBar.findViewById(R.id.text_home_page);
                    homeTab.setOnClickListener(activity);
                    tabIcons[i] = homeIcon;
                    tabTexts[i] = homeText;
                } else if (i == IntentToMain.购物车) {
                    bottomBar.addView(LayoutInflater.from(activity).inflate(R.layout.main_tab_shop_cart, null, false), params);
                    shopCartTab = bottomBar.findViewById(R.id.tab_shop_cart);
                    shopCartIcon = bottomBar.findViewById(R.id.icon_shop_cart);
                    shopCartText = bottomBar.findViewById(R.id.text_shop_cart);
                    cartBadge = bottomBar.findViewById(R.id.tag_shop_cart);
                    shopCartTab.setOnClickListener(activity);
                    tabIcons[i] = shopCartIcon;
                    tabTexts[i] = shopCartText;
                } else if (i == IntentToMain.我的) {
                    bottomBar.addView(LayoutInflater.from(activity).inflate(R.layout.main_tab_user_info, null, false), params);
                    userInfoTab = bottomBar.findViewById(R.id.tab_user_info);
                    userInfoIcon = bottomBar.findViewById(R.id.icon_user_info);
                    userInfoText = bottomBar.findViewById(R.id.text_user_info);
                    // The presenter must already be set. The presenter decides the visibility of
                    // the tab's third child (index 2), which onTabSelected hides once the tab is
                    // opened.
                    int visibility = presenter.getMainUnreadVisibility(context);
                    userInfoTab.getChildAt(2).setVisibility(visibility);
                    userInfoTab.setOnClickListener(activity);
                    tabIcons[i] = userInfoIcon;
                    tabTexts[i] = userInfoText;
                } else if (i == IntentToMain.连锁) {
                    bottomBar.addView(LayoutInflater.from(activity).inflate(R.layout.main_tab_chain_shop, null, false), params);
                    chainShopTab = bottomBar.findViewById(R.id.tab_chain_shop_page);
                    chainShopIcon = bottomBar.findViewById(R.id.icon_chain_shop);
                    chainShopText = bottomBar.findViewById(R.id.text_chain_shop);
                    chainTagView = bottomBar.findViewById(R.id.tag_chain_shop);
                    // The tag stays visible until SPStorage reports the chain shop as read.
                    updateChainTagVisibility();
                    chainShopTab.setOnClickListener(activity);

                    // The icon URL and label come from GetSettingValuePresenter. The label falls
                    // back to "连锁" when the setting is empty.
                    String url = new GetSettingValuePresenter(context).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签未选中图标URL.value);
                    ImageLoader.getInstance().displayImage(url, chainShopIcon);
                    String nameTmp = new GetSettingValuePresenter(context).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签名称.value);
                    String name = StringUtil.isEmpty(nameTmp) ? "连锁" : nameTmp;
                    chainShopText.setText(name);

                    tabIcons[i] = chainShopIcon;
                    tabTexts[i] = chainShopText;
                }
            }
        }
    }

    /**
     * 类目切换
     */
    public void initCategoryTab() {
        if (categoryIcon != null) {
            categoryIcon.setBackgroundResource(R.drawable.selector_main_category_v2);
        }
        if (categoryText != null) {
            categoryText.setText("进货");
        }
    }

    /**
     * Clears every tab before marking the chosen one, so at most one tab stays selected. An index
     * out of range, such as -1, leaves all tabs cleared. The 连锁 icon switches images by loading
     * the selected or unselected URL rather than through its selected state.
     */
    public void selectTab(int select) {
        clearTabSelection();

        if (select >= 0 && tabIcons != null && select < tabIcons.length) {
            tabIcons[select].setSelected(true);

            if (select == IntentToMain.连锁) {
                String url = new GetSettingValuePresenter(context).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签选中图标URL.value);
                ImageLoader.getInstance().displayImage(url, tabIcons[select]);
            }
        }
        if (select >= 0 && tabTexts != null && select < tabTexts.length) {
            tabTexts[select].setSelected(true);
        }
    }

    private void clearTabSelection() {
        for (int i = 0; i < tabIcons.length; i++) {
            if (tabIcons != null && i < tabIcons.length) {
                tabIcons[i].setSelected(false);

                if (i == IntentToMain.连锁) {
                    String url = new GetSettingValuePresenter(context).getValueByKey(GetSettingValuePresenter.SettingValues.连锁标签未选中图标URL.value);
                    ImageLoader.getInstance().displayImage(url, tabIcons[i]);
                }
            }
            if (tabTexts != null && i < tabTexts.length) {
                tabTexts[i].setSelected(false);
            }
        }
    }

    /**
     * The count is stored even when the cart tab has not been built.
     */
    public void setBadgeCount(int count) {
        updateBadge(count);
    }

    /**
     * 0 or a negative count hides the badge, 1 to 99 show the number, and anything above 99 (for
     * example 150) shows "99+".
     */
    private void updateBadge(int count) {
        badgeCount = count;
        if (cartBadge != null) {
            cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            cartBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tag keeps its space in the layout when hidden.
     */
    public void updateChainTagVisibility() {
        if (chainTagView != null) {
            boolean read = SPStorage.isReadChainShop(context);
            chainTagView.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Does nothing until a presenter is set. The view pager can only be swiped on tabs the
     * presenter reports as extra. Opening the mine tab hides its unread dot and records through
     * SPStorage that the page was seen.
     */
    public void onTabSelected(int select, BaseFragment fragment) {
        if (presenter != null) {
            selectTab(select);
            viewPager.setScrollAble(presenter.isExtraTab(select));

            if (presenter.isMineTab(select)) {
                //my tab not click
                if (userInfoTab != null) {
                    userInfoTab.getChildAt(2).setVisibility(View.GONE);
                }
                SPStorage.saveMainPageUnread(context);
            }
        }
    }

    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Once the presenter is released, onTabSelected and setTabBarVisible do nothing.
     */
    public void releasePresenter() {
        this.presenter = null;
    }

    /**
     * 底部tab bar显示或隐藏，隐藏只在连锁页生效
     * @param visible    true:显示  false:隐藏
     * @param fromPage   当前页面的tab下标
     */
    public void setTabBarVisible(boolean visible, int fromPage) {
        // Hiding is honoured only when called from the 连锁 page, and the block runs only when the
        // bar's visibility would change. For example, showing a bar that is already visible is
        // skipped.
        if ((fromPage == IntentToMain.连锁 || visible)
                && bottomBar != null && viewPager != null
                && divider != null && presenter != null
                && (visible ? bottomBar.getVisibility() != View.VISIBLE:
                                (bottomBar.getVisibility() != View.GONE))) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (viewPager.getLayoutParams() != null && viewPager.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                // The pager and divider sit 48dp above the bottom while the bar shows, and drop to
                // the bottom edge when it is hidden.
                params.bottomMargin = (visible ? (int) DisplayUtil.dp2px(48) : 0);
                viewPager.setLayoutParams(params);
                viewPager.invalidate();
            }
            if (divider.getLayoutParams() != null && divider.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) divider.getLayoutParams();
                params.bottomMargin = (visible ? (int) DisplayUtil.dp2px(48) : 0);
                divider.setLayoutParams(params);
            }
            // Swiping stays off while the bar is hidden, even on an extra tab.
            viewPager.setScrollAble(presenter.isExtraTab(fromPage) && visible);
        }
    }

}
