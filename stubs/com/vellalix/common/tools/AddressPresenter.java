// Stand-in for the common library's AddressPresenter (no registry serves it): the "address changed" flag.
package com.vellalix.common.tools;

import android.app.Activity;
import android.content.SharedPreferences;

public class AddressPresenter {
    /** True once after DefaultAddressPresenter found a new default address; reading clears it. */
    public static boolean isNotRefreshAfterAddressChange(Activity activity) {
        SharedPreferences sp = SPStorage.sp(activity);
        boolean changed = sp.getBoolean("address_changed", false);
        if (changed) {
            sp.edit().putBoolean("address_changed", false).apply();
        }
        return changed;
    }
}
