// Stand-in for the category bundle's special-area category page.
package com.vellalix.standin.category;

import android.content.Intent;

import com.vellalix.standin.StandInPage;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends StandInPage {

    /** The request codes of the results handed to the page (login, cart), oldest first. */
    public final List<Integer> results = new ArrayList<>();

    public CategoryFragment() {
        title = "分类";
    }

    void setColumn(String name, String categoryId, boolean purchaseChannel) {
        title = name;
        body = "类目: " + categoryId + (purchaseChannel ? "\n进货渠道" : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        results.add(requestCode);
    }
}
