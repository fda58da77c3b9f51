// Stand-in for the category bundle's route interface.
package com.vellalix.standin.category;

import android.content.Context;

import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

import java.util.ArrayList;

@RouterInterface
public interface CategoryService extends RouterService {

    @RouterImp(impClass = CategoryServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getCategoryFragment(
            RouterCallback<BaseFragment> callback,
            @RouterParam("params_purchase_column") PurchaseColumnListVO column,
            @RouterParam("params_category_id") String categoryId,
            @RouterParam("params_is_purchase_channel") boolean purchaseChannel);

    /** The list and the tapped column reach the activity as JSON String extras. */
    @RouterImp(impClass = SpecialAreaCategoryActivity.class)
    @RouterType(RuleType.ACTIVITY)
    void startSpecialAreaCategoryActivity(
            RouterCallback<String> callback,
            @RouterParam("context") Context context,
            @RouterParam("params_special_area_category_purchase_columnvos") ArrayList<PurchaseColumnListVO> columns,
            @RouterParam("params_special_area_category_purchase_columnvo") PurchaseColumnListVO column,
            @RouterParam("params_special_area_category_id") String categoryId);
}
