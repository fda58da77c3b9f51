// Stand-in for the NewbieGuide library's guide page (not served by any registry).
package com.app.hubert.guide.model;

import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/** One guide screen: a background colour and a guide view placed relative to a highlighted view. */
public class GuidePage {
    private View highLight;
    private RelativeGuide relativeGuide;
    private int backgroundColor = 0xb3000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View highLight, RelativeGuide relativeGuide) {
        this.highLight = highLight;
        this.relativeGuide = relativeGuide;
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Fills the overlay with this page: its colour and the guide view. */
    public void addTo(FrameLayout overlay, Controller controller) {
        overlay.setBackgroundColor(backgroundColor);
        if (relativeGuide != null) {
            relativeGuide.addTo(overlay, highLight, controller);
        }
    }
}
