// Stand-in for the common library's DefaultAddressPresenter (no registry serves it): fetches the default address id.
package com.vellalix.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;

public class DefaultAddressPresenter {
    private Context context;

    public DefaultAddressPresenter(Context context) {
        this.context = context;
    }

    /** Stores the id in "default_address_id"; a change from an earlier id sets "address_changed". */
    public RequestCall getUseAddress() {
        return ApiUtils.post(context, ApiUrls.获取默认地址.getUrl(context), new RQBase(context), new YJPModelCallback<RSDefaultAddress>() {
            @Override
            public void success(RSBase response) {
                RSDefaultAddress rs = (RSDefaultAddress) response;
                if (rs.data == null || rs.data.addressId == null) {
                    return;
                }
                SharedPreferences sp = SPStorage.sp(context);
                String old = sp.getString("default_address_id", null);
                SharedPreferences.Editor editor = sp.edit().putString("default_address_id", rs.data.addressId);
                if (old != null && !old.isEmpty() && !old.equals(rs.data.addressId)) {
                    editor.putBoolean("address_changed", true);
                }
                editor.apply();
            }
        });
    }

    public static class RSDefaultAddress extends RSBase {
        public Data data;

        public static class Data {
            public String addressId;
        }
    }
}
