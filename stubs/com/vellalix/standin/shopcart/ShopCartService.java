// Stand-in for the shop-cart bundle's route interface.
package com.vellalix.standin.shopcart;

import android.support.v4.app.Fragment;

import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

@RouterInterface
public interface ShopCartService extends RouterService {

    @RouterImp(impClass = ShopCartServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getShopCartFragment(RouterCallback<BaseFragment> callback);

    @RouterImp(impClass = ShopCartServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void scrollToTop(@RouterParam("context") Fragment context);

    /** Answers the sum of the counts in the local cart table. */
    @RouterImp(impClass = ShopCartServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getLocalShopCartCount(RouterCallback<Integer> callback);
}
