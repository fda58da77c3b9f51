// Stand-in for the common library's YDatabaseManager: writes and reads the local cart through YDatabase.
package com.vellalix.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.rsbean.ProductSkuVO;

public class YDatabaseManager {

    public interface OnYDatabaseListener {
        void onSyncSuccess();
    }

    public YDatabaseManager(Context context) {
    }

    public void updateCount(ProductSkuVO vo) {
        YDatabase.getInstance().updateCount(vo.productSkuId, vo.count);
    }

    /** Reads the local cart table, then reports onSyncSuccess on a later turn of the main looper. */
    public void syncLocalCatch(final OnYDatabaseListener listener) {
        YDatabase.getInstance().getLocalCartCount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSyncSuccess();
            }
        });
    }
}
