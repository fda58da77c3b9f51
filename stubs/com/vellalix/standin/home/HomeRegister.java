// Stand-in registration of the home bundle with the router.
package com.vellalix.standin.home;

import com.zenderix.router.CmptRegisterBase;

public class HomeRegister extends CmptRegisterBase {

    public HomeRegister() {
        super("yjp://homepage/.*");
    }

    @Override
    public Class initService() {
        return HomeService.class;
    }
}
