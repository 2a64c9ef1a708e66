package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evlenix.fulidashi.R;

/**
 * A page that shows one web address, given by the subclass, with a back button.
 */
public abstract class BaseWebLoadingActivity extends Activity {
    protected WebView webView;

    protected abstract String fillUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_loading);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) findViewById(R.id.tv_title)).setText(view.getTitle());
            }
        });
        webView.loadUrl(fillUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
