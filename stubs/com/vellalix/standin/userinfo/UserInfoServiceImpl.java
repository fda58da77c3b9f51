// Stand-in for the user-info bundle's route implementation.
package com.vellalix.standin.userinfo;

import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;

public class UserInfoServiceImpl {

    public void getInfoPageFragment(RouterCallback<BaseFragment> callback) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result<BaseFragment>(new MineFragment()));
        }
    }
}
