package com.evvenix.report.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvenix.ui.BaseActivity;

/**
 * A web page in the app: the URL of the extra VIEWTEMPLET_PARAM_WEBURL (a push tap's "url"), the
 * screen titled by VIEWTEMPLET_PARAM_TITLE (the app's name without one). Links open in the same
 * view.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setActionBar();
        String title = getIntent().getStringExtra("VIEWTEMPLET_PARAM_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("VIEWTEMPLET_PARAM_WEBURL");
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("url"));
    }
}
