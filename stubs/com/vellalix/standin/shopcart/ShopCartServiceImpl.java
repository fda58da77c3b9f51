// Stand-in for the shop-cart bundle's route implementation.
package com.vellalix.standin.shopcart;

import android.support.v4.app.Fragment;

import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;

public class ShopCartServiceImpl {

    public void getShopCartFragment(RouterCallback<BaseFragment> callback) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result<BaseFragment>(new ShopCartFragment()));
        }
    }

    public void scrollToTop(Fragment context) {
        if (context instanceof ShopCartFragment) {
            ((ShopCartFragment) context).scrollToTop();
        }
    }

    public void getLocalShopCartCount(RouterCallback<Integer> callback) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(YDatabase.getInstance().getLocalCartCount()));
        }
    }
}
