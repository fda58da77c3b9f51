// Stand-in for the common library's DisplayUtil: dp to px with the system display density.
package com.vellalix.common.tools;

import android.content.res.Resources;

public class DisplayUtil {
    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
