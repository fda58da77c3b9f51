// Stand-in registration of the shopcart bundle with the router.
package com.vellalix.standin.shopcart;

import com.zenderix.router.CmptRegisterBase;

public class ShopCartRegister extends CmptRegisterBase {

    public ShopCartRegister() {
        super("yjp://shopcart/.*");
    }

    @Override
    public Class initService() {
        return ShopCartService.class;
    }
}
