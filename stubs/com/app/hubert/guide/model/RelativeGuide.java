// Stand-in for the NewbieGuide library's relative guide (not served by any registry), obfuscated names kept.
package com.app.hubert.guide.model;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/**
 * A guide layout placed below (Gravity.BOTTOM) or above (Gravity.TOP) the highlighted view,
 * left-aligned with it. Subclasses get the inflated view in a(View, Controller) and may shift the
 * margins in a(MarginInfo, ViewGroup, View).
 */
public class RelativeGuide {
    private final int layoutRes;
    private final int gravity;

    public RelativeGuide(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }

    protected void a(MarginInfo info, ViewGroup parent, View guideView) {
    }

    protected void a(View view, Controller controller) {
    }

    void addTo(FrameLayout overlay, View highLight, Controller controller) {
        View view = LayoutInflater.from(overlay.getContext()).inflate(layoutRes, overlay, false);
        a(view, controller);
        int[] location = new int[2];
        highLight.getLocationInWindow(location);
        MarginInfo info = new MarginInfo();
        info.a = location[0];
        if (gravity == Gravity.TOP) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            info.b = location[1] - view.getMeasuredHeight();
        } else {
            info.b = location[1] + highLight.getHeight();
        }
        a(info, overlay, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = info.a;
        params.topMargin = info.b;
        overlay.addView(view, params);
    }

    /** Margins of the guide view in the overlay: a is the left margin, b the top margin. */
    public static class MarginInfo {
        public int a;
        public int b;
    }
}
