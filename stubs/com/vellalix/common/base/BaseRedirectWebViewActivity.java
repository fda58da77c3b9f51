// Stand-in for the common library's web page activity (no registry serves it).
package com.vellalix.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.widgets.ProgressBarWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the WebModel given as the "web_data" extra: its title in the header and its URL, with its
 * extra headers if it has any, in the web view. Back goes back in the web history first.
 */
public class BaseRedirectWebViewActivity extends Activity {
    private ProgressBarWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        WebModel model = (WebModel) getIntent().getSerializableExtra("web_data");
        ((TextView) findViewById(R.id.tv_title)).setText(model.getTitle());
        findViewById(R.id.layout_webview).setVisibility(View.VISIBLE);
        View back = findViewById(R.id.layout_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (ProgressBarWebView) findViewById(R.id.web_view);
        webView.setDefaultWebSettings(webView.getSettings());
        webView.setWebViewClient(new WebViewClient());
        Map<String, String> headers = model.getExtraHeaders();
        webView.loadUrl(model.getUrl(), headers == null ? new HashMap<String, String>() : headers);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
