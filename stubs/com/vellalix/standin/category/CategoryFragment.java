// Stand-in for the category bundle's special-area category page.
package com.vellalix.standin.category;

import com.vellalix.standin.StandInPage;

public class CategoryFragment extends StandInPage {

    public CategoryFragment() {
        title = "分类";
    }

    void setColumn(String name, String categoryId, boolean purchaseChannel) {
        title = name;
        body = "类目: " + categoryId + (purchaseChannel ? "\n进货渠道" : "");
    }
}
