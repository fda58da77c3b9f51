// Stand-in for the tools library's OkHttp helper: GET requests on one shared OkHttpClient.
package com.alvovo.tools.okhttp.utils;

import com.alvovo.tools.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpNormalUtils {
    /** The one client every request of the app goes through (ApiUtils posts on it too). */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(CLIENT.newCall(new Request.Builder().url(url).get().build()));
        }
    }
}
