// Stand-in for the category bundle's special-area category screen: lists the App_Page columns.
package com.vellalix.standin.category;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.PurchaseColumnListVO;

import java.util.List;

public class SpecialAreaCategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        List<PurchaseColumnListVO> columns = gson.fromJson(getIntent().getStringExtra("params_special_area_category_purchase_columnvos"),
                new TypeToken<List<PurchaseColumnListVO>>() {
                }.getType());
        PurchaseColumnListVO current = gson.fromJson(getIntent().getStringExtra("params_special_area_category_purchase_columnvo"),
                PurchaseColumnListVO.class);
        StringBuilder text = new StringBuilder();
        if (columns != null) {
            for (PurchaseColumnListVO column : columns) {
                boolean selected = current != null && column.columnId != null && column.columnId.equals(current.columnId);
                text.append(selected ? "> " : "  ").append(column.columnName).append('\n');
            }
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
