// Stand-in for the NewbieGuide library's entry point (not served by any registry).
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Builder: with(fragment).setLabel(label).addGuidePage(page)...show() shows the pages once per label. */
public class NewbieGuide {
    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    private NewbieGuide(Fragment fragment) {
        this.fragment = fragment;
    }

    public static NewbieGuide with(Fragment fragment) {
        return new NewbieGuide(fragment);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * No label check: a null label becomes "guide_null", whereas NewbieGuide throws
     * IllegalArgumentException on an empty one.
     */
    public Controller show() {
        Controller controller = new Controller(fragment.getActivity(), label, pages);
        controller.show();
        return controller;
    }
}
