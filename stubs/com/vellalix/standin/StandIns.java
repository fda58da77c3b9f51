// Registers the stand-ins of the other bundles that this module calls through the router.
package com.vellalix.standin;

import com.vellalix.standin.category.CategoryRegister;
import com.vellalix.standin.home.HomeRegister;
import com.vellalix.standin.message.MessageRegister;
import com.vellalix.standin.shopcart.ShopCartRegister;
import com.vellalix.standin.userinfo.UserInfoRegister;
import com.zenderix.router.ZenderixRouter;

public class StandIns {

    public static void registerAll() {
        ZenderixRouter.register(new HomeRegister());
        ZenderixRouter.register(new ShopCartRegister());
        ZenderixRouter.register(new UserInfoRegister());
        ZenderixRouter.register(new MessageRegister());
        ZenderixRouter.register(new CategoryRegister());
    }
}
