// Stand-in for the common library's web view widget (no registry serves it).
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ProgressBarWebView extends WebView {

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The settings every page of the app needs: JavaScript and DOM storage on. */
    public void setDefaultWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
