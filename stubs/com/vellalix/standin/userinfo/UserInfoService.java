// Stand-in for the user-info bundle's route interface.
package com.vellalix.standin.userinfo;

import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

@RouterInterface
public interface UserInfoService extends RouterService {

    @RouterImp(impClass = UserInfoServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getInfoPageFragment(RouterCallback<BaseFragment> callback);
}
