// Stand-in for the common library's exposure tracker (no analytics service here): keeps page events in memory.
package com.vellalix.common.tools.exposure;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class YJPExposurePage {
    private static final YJPExposurePage INSTANCE = new YJPExposurePage();
    private final List<String> events = new ArrayList<>();
    private String lastPage;

    public static YJPExposurePage getInstance() {
        return INSTANCE;
    }

    public void onPageStart(String pageArg, Class<?> pageClass) {
        events.add("start:" + pageClass.getSimpleName() + ":" + pageArg);
    }

    public void onPageEnd(Class<?> pageClass, Context context) {
        events.add("end:" + pageClass.getSimpleName());
    }

    public void setLastPage(String pageArg) {
        lastPage = pageArg;
    }

    /** "start:&lt;class simple name&gt;:&lt;pageArg&gt;" and "end:&lt;class simple name&gt;", oldest first. */
    public List<String> getEvents() {
        return events;
    }

    public String getLastPage() {
        return lastPage;
    }
}
