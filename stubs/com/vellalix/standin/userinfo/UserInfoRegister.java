// Stand-in registration of the userinfo bundle with the router.
package com.vellalix.standin.userinfo;

import com.zenderix.router.CmptRegisterBase;

public class UserInfoRegister extends CmptRegisterBase {

    public UserInfoRegister() {
        super("yjp://userinfo/.*");
    }

    @Override
    public Class initService() {
        return UserInfoService.class;
    }
}
