// Stand-in for the NewbieGuide library's controller (not served by any registry).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Shows the guide pages one after another as overlays on the activity's decor view; a tap moves to
 * the next page, and after the last the guide is gone. A label is shown only once: that it was
 * shown is kept in the "yjp_sp" preferences under "guide_&lt;label&gt;".
 */
public class Controller {
    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private FrameLayout overlay;

    public Controller(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("yjp_sp", Context.MODE_PRIVATE);
        if (sp.getBoolean("guide_" + label, false)) {
            return;
        }
        sp.edit().putBoolean("guide_" + label, true).apply();
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showPage(0);
            }
        });
    }

    private void showPage(final int index) {
        remove();
        if (index >= pages.size() || activity.isFinishing()) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(index + 1);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.get(index).addTo(overlay, this);
    }

    /** Takes the shown guide page away. */
    public void remove() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }
}
