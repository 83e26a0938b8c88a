/*
 * Hosts a WebView with JavaScript and DOM storage on. The title comes from the ToolUtlis.TITLE
 * extra, and the page from ToolUtlis.URL or, when that is absent, the "value" extra. Both the
 * bar's back button and the device back go back in the page history before closing.
 */
package com.seltalix.android.ui.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.BaseActivity;

/**
 * Shows the web page it is given, under a title bar with back.
 */
public class ShopWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void init() {
        setContentView(R.layout.activity_shop_webview);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this view.
        webView.setWebViewClient(new WebViewClient());
        String title = getIntent().getStringExtra(ToolUtlis.TITLE);
        // A missing or empty title falls back to the app name.
        topInfoSet(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title, "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                onBackPressed();
            }
        });
        String url = getIntent().getStringExtra(ToolUtlis.URL);
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("value"));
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
