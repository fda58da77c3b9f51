/*
 * Loads the single category fragment for the second-level special-area page through the router.
 * loadCategoryFragments makes a one-slot list when none is given and hands it to
 * fetchCategoryFragment, whose callback fills slot 0 and reports to the caller once
 * isFragmentListValid accepts the list.
 */
package com.mirito.shopmall.entrance.main.presenter;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.alvovo.tools.utils.GsonTools;
import com.mirito.shopmall.entrance.main.activity.SecondSpecialAreaMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 特区二级页面的Model层。
 */
public class SpecialAreaMainModelImpl {
    private SecondSpecialAreaMainActivity activity;

    public SpecialAreaMainModelImpl(SecondSpecialAreaMainActivity activity) {
        this.activity = activity;
    }

    public interface SpecialAreaMainModelFragmentsInitCallback {
        void onFragmentsReady(List<BaseFragment> fragments);
    }

    public void loadCategoryFragments(List<BaseFragment> fragments, PurchaseColumnListVO columnData, String code, int purchaseChannelType, SpecialAreaMainModelFragmentsInitCallback callback) {
        if (fragments == null) {
            fragments = new ArrayList<>(Arrays.asList(new BaseFragment[1]));
        }

        fetchCategoryFragment(fragments, columnData, code, purchaseChannelType, callback);
    }

    /**
     * 调用路由获取fragment
     */
    public void fetchCategoryFragment(final List<BaseFragment> fragments, PurchaseColumnListVO columnData, String code, int purchaseChannelType, final SpecialAreaMainModelFragmentsInitCallback callback) {

        // The route is formatted with the column data as JSON, the code, and a boolean that is
        // true only when purchaseChannelType is 1 (for example 2 gives false). The list must
        // already have a slot 0 for set(0, ...) to succeed.
        ZenderixRouter.getClient(activity).build(String.format(RouterRules.CI_GetYJPCategoryByFragmentInstance, GsonTools.toJson(columnData), code, purchaseChannelType == 1)).navigate(new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                fragments.set(0, result.getData());
                // A null result returns earlier, so the callback only fires after a fragment is
                // stored.
                if (isFragmentListValid(fragments))
                    callback.onFragmentsReady(fragments);
            }
        });
    }

    /**
     * 判断fragment数组是否有效
     */
    public boolean isFragmentListValid(List<BaseFragment> fList) {
        // Valid means exactly one entry and that entry is non-null.
        if (fList == null || fList.isEmpty() || fList.size() != 1) {
            return false;
        } else
            return !fList.contains(null);
    }
}
