package com.mob.adsdk.msad.reward;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The page shown after a reward video (its end card). */
public class EndCardWebView extends WebView {
    public EndCardWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
