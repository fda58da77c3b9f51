// Stand-in for the analytics SDK (no analytics service here): fetches its config once, keeps page events in memory.
package com.teldalia.analytics;

import com.vellalix.common.tools.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class YJPAgent {
    private static final List<String> EVENTS = new ArrayList<>();
    private static String config;

    public interface IRequest {
        void get(String url, IResult result);
    }

    public interface IResult {
        void onSuccess(String result);
    }

    /** Asks the given request for the analytics config and keeps the answer. */
    public static void configFromSever(IRequest request) {
        request.get(ApiUrls.统计配置.getUrl(null), new IResult() {
            @Override
            public void onSuccess(String result) {
                config = result;
            }
        });
    }

    public static String getConfig() {
        return config;
    }

    public static void onPageStart(String page) {
        EVENTS.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        EVENTS.add("end:" + page);
    }

    /** The recorded "start:&lt;page&gt;" / "end:&lt;page&gt;" events, oldest first. */
    public static List<String> getEvents() {
        return EVENTS;
    }
}
