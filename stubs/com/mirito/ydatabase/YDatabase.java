// Stand-in for the local database library: a per-user SQLite database holding the local cart table.
package com.mirito.ydatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YDatabase {
    private static final YDatabase INSTANCE = new YDatabase();
    private SQLiteOpenHelper helper;

    public static YDatabase getInstance() {
        return INSTANCE;
    }

    /** Opens (creating when new) the database "yjp_&lt;userId&gt;.db" of this user. */
    public synchronized void init(Context context, String userId, String env) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "yjp_" + userId + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE shop_cart(product_sku_id TEXT PRIMARY KEY, count INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // only version 1 exists
            }
        };
    }

    /** Stores the product's count; a count of 0 or less removes the product. */
    public synchronized void updateCount(String productSkuId, int count) {
        if (helper == null) {
            throw new IllegalStateException("YDatabase is not inited");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (count <= 0) {
            db.delete("shop_cart", "product_sku_id = ?", new String[]{productSkuId});
        } else {
            ContentValues values = new ContentValues();
            values.put("product_sku_id", productSkuId);
            values.put("count", count);
            db.insertWithOnConflict("shop_cart", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Sum of the counts in the local cart, 0 when not inited. */
    public synchronized int getLocalCartCount() {
        if (helper == null) {
            return 0;
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT SUM(count) FROM shop_cart", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
