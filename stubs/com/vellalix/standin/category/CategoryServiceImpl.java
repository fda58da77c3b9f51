// Stand-in for the category bundle's route implementation.
package com.vellalix.standin.category;

import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.zenderix.router.RouterCallback;

public class CategoryServiceImpl {

    public void getCategoryFragment(RouterCallback<BaseFragment> callback, PurchaseColumnListVO column,
                                    String categoryId, boolean purchaseChannel) {
        CategoryFragment fragment = new CategoryFragment();
        if (column != null) {
            fragment.setColumn(column.columnTag + " " + column.columnName, categoryId, purchaseChannel);
        }
        if (callback != null) {
            callback.callback(new RouterCallback.Result<BaseFragment>(fragment));
        }
    }
}
