// Stand-in for the NewbieGuide library's entry point (not served by any registry), obfuscated names kept.
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Builder: a(fragment).a(label).a(page)...b() shows the pages once per label. */
public class NewbieGuide {
    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    private NewbieGuide(Fragment fragment) {
        this.fragment = fragment;
    }

    public static NewbieGuide a(Fragment fragment) {
        return new NewbieGuide(fragment);
    }

    public NewbieGuide a(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide a(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller b() {
        Controller controller = new Controller(fragment.getActivity(), label, pages);
        controller.show();
        return controller;
    }
}
