// Stand-in for the shop-cart bundle's cart page.
package com.vellalix.standin.shopcart;

import com.vellalix.standin.StandInPage;

public class ShopCartFragment extends StandInPage {

    public ShopCartFragment() {
        title = "购物车";
    }
}
