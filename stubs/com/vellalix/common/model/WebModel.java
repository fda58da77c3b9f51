// Stand-in for the common library's web-page model: what a web view activity opens ("web_data" extra).
package com.vellalix.common.model;

import java.io.Serializable;
import java.util.Map;

public class WebModel implements Serializable {
    private String url;
    private String title;
    private String source;
    private Map<String, String> extraHeaders;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The class name of the page that opened it. */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** Headers to send with the first load, e.g. Referer; may be null. */
    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }
}
