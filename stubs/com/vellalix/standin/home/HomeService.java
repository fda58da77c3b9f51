// Stand-in for the home bundle's route interface.
package com.vellalix.standin.home;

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
public interface HomeService extends RouterService {

    @RouterImp(impClass = HomeServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getHomePageFragment(RouterCallback<BaseFragment> callback);

    @RouterImp(impClass = HomeServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void showTopRightNoticeNumber(@RouterParam("context") Fragment context, @RouterParam("noticeNum") int noticeNum);

    @RouterImp(impClass = HomeServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void returnTop(@RouterParam("context") Fragment context);
}
