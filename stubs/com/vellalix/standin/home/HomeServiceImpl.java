// Stand-in for the home bundle's route implementation.
package com.vellalix.standin.home;

import android.support.v4.app.Fragment;

import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;

public class HomeServiceImpl {

    public void getHomePageFragment(RouterCallback<BaseFragment> callback) {
        if (callback != null) {
            callback.callback(new RouterCallback.Result<BaseFragment>(new HomePageFragment()));
        }
    }

    public void showTopRightNoticeNumber(Fragment context, int noticeNum) {
        if (context instanceof HomePageFragment) {
            ((HomePageFragment) context).showNotice(noticeNum);
        }
    }

    public void returnTop(Fragment context) {
        if (context instanceof HomePageFragment) {
            ((HomePageFragment) context).scrollToTop();
        }
    }
}
