// Stand-in for the NewbieGuide library's relative guide (not served by any registry).
package com.app.hubert.guide.model;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/**
 * A guide layout placed below (Gravity.BOTTOM) or above (Gravity.TOP) the highlighted view,
 * left-aligned with it. Subclasses get the inflated view in onLayoutInflated and may shift the margins
 * in offsetMargin.
 */
public class RelativeGuide {
    private final int layoutRes;
    private final int gravity;

    public RelativeGuide(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }

    protected void offsetMargin(MarginInfo info, ViewGroup parent, View guideView) {
    }

    protected void onLayoutInflated(View view, Controller controller) {
    }

    void addTo(FrameLayout overlay, View highLight, Controller controller) {
        View view = LayoutInflater.from(overlay.getContext()).inflate(layoutRes, overlay, false);
        onLayoutInflated(view, controller);
        int[] location = new int[2];
        highLight.getLocationInWindow(location);
        MarginInfo info = new MarginInfo();
        info.leftMargin = location[0];
        if (gravity == Gravity.TOP) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            info.topMargin = location[1] - view.getMeasuredHeight();
        } else {
            info.topMargin = location[1] + highLight.getHeight();
        }
        offsetMargin(info, overlay, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = info.leftMargin;
        params.topMargin = info.topMargin;
        overlay.addView(view, params);
    }

    /** Margins of the guide view in the overlay. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
    }
}
