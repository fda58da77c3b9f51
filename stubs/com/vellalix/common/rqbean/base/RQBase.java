// Stand-in for the common library's request bean: what every API request carries, sent as JSON.
package com.vellalix.common.rqbean.base;

import android.content.Context;
import android.content.SharedPreferences;

public class RQBase {
    public String token;
    public String userId;
    public String deviceType = "android";

    /** context may be null (a fragment not attached yet): then no user values are sent. */
    public RQBase(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("yjp_sp", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        userId = sp.getString("user_id", null);
    }
}
