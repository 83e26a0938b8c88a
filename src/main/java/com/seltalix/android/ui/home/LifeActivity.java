/*
 * Hosts a web page in a pull-to-refresh WebView and lets that page call back into the app through
 * a JavaScript bridge. updateView loads the page with the stored login token and user phone number
 * as query parameters when a network is available, and otherwise swaps in a failure view whose
 * click retries. A pull-down starts GetDataTask, which waits briefly, closes the refresh
 * indicator, stamps the update time and reloads. A thin progress bar laid over the web view
 * follows the page's load progress. The bridge methods open native screens or hand URLs to other
 * apps, adding a flag for whether a fixed package is installed.
 */
package com.seltalix.android.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.BaiduMtj;
import com.seltalix.android.common.utils.CniWork;
import com.seltalix.android.common.utils.IsNetwork;
import com.seltalix.android.common.utils.LogUtils;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.ProgressWebView;
import com.seltalix.android.common.widget.refreshframe.PullToRefreshBase;
import com.seltalix.android.common.widget.refreshframe.PullToRefreshWebView;
import com.seltalix.android.ui.MyActivity;
import com.seltalix.android.ui.live.LiveListPhpActivity;
import com.seltalix.android.ui.set.OnePassVerifyActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.tencent.open.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * @描述：生活界面
 */
public class LifeActivity extends MyActivity {
    private PullToRefreshWebView pullToRefreshWebView;
    private ProgressWebView webView;
    private boolean isLoaded = false;
    private View load_fail_view;
    private ProgressBar progressbar;
    /**
     * Pattern of month-day hour:minute for the last-updated label of the pull-to-refresh header;
     * it is only used from onPostExecute, which runs on the main thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_life);
        pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.live_web_view);
        // The refreshable view of the pull-to-refresh wrapper is the web view itself, so the
        // settings below apply to the page it shows.
        webView = (ProgressWebView) pullToRefreshWebView.getRefreshableView();
        load_fail_view = findViewById(R.id.load_fail_view);
        ((TextView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("生活");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //WebView在安卓5.0之前默认允许其加载混合网络协议内容
            //在安卓5.0之后，默认不允许加载http与https混合内容，需要设置webview以兼容模式允许其加载混合网络协议内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for the page to reach the bridge registered next, which scripts
        // see as window.jmallJSObject.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "jmallJSObject");
        // Each load goes to the network instead of the HTTP cache, so every reload, including
        // after a pull-down, fetches fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDisplayZoomControls(false);
        updateView();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page has finished, so the bar is hidden; any lower value shows it
                // again if an earlier load had hidden it, so a reload restarts the bar visibly.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // Only the pull-down direction does work; OnRefreshListener2 also requires a pull-up
        // callback, which is left empty.
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });
        // Horizontal style gives a determinate bar that setProgress can fill; the layout params
        // make it full width, 5 pixels high, at the web view's top-left corner.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar_color);
        // The replacement drawable takes the default drawable's bounds so it draws at the same
        // size in its place.
        drawable.setBounds(progressbar.getProgressDrawable().getBounds());
        progressbar.setProgressDrawable(drawable);
        // Added as a child of the web view so it overlays the top edge of the page instead of
        // taking layout space.
        webView.addView(progressbar);
        load_fail_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("生活重新加载");
                // Retries the whole network check and load, so the fail view stays if the network
                // is still down.
                updateView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking starts on each resume and is stopped in onDestroy.
        LifeActivityTrackService.start();
        // When MainActivity.skipHotGroup is set, the activity closes straight after being resumed.
        if (MainActivity.skipHotGroup) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifeActivityTrackService.stop();
    }

    private boolean shouldRefresh = true;

    /**
     * Performs no fetch of its own: the background step only sleeps half a second so the refresh
     * indicator stays visible before onPostExecute closes it and reloads the page.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // An interrupt cuts the wait short and is ignored; the task still returns null,
                // which onPostExecute does not read.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            pullToRefreshWebView.onRefreshComplete();
            setLastUpdateTime();
            super.onPostExecute(result);
        }
    }

    /**
     * Labels the refresh header with the current time, then reloads the page through updateView.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshWebView.setLastUpdatedLabel(text);
        updateView();
    }

    private String formatDateTime(long time) {
        // A zero timestamp yields an empty label instead of a formatted time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void updateView() {
        if (pullToRefreshWebView == null) {
            init();
        }
        // Only with a network is the page loaded and shown; otherwise the wrapper is hidden and
        // the fail view, whose click calls this method again, is shown.
        if (IsNetwork.isNetworkAvailable(this)) {
            pullToRefreshWebView.setVisibility(View.VISIBLE);
            load_fail_view.setVisibility(View.GONE);
            // The URL carries the login token and the phone number from the stored user info as
            // query parameters; getNewUserInfo must return a user here, as its result is
            // dereferenced directly.
            webView.loadUrl(HttpConstant.LIFE_NEW_URL + "?token=" + SPDBService.getLoginToken(this) + "&userMobile=" + SPDBService.getNewUserInfo(this).getUserInfoInfo().getUserPhone());
            LogUtils.i("Life_url", HttpConstant.LIFE_NEW_URL);
            shouldRefresh = false;
        } else {
            pullToRefreshWebView.setVisibility(View.GONE);
            load_fail_view.setVisibility(View.VISIBLE);
        }
    }

    class InJavaScriptLocalObj {

        @JavascriptInterface
        public void toChangQing() {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = null;
            String packageName = "com.android.jinvovocni";
            // The install check picks the last character of the URI built from CHANGQING_JS: 1
            // when the package is present, 0 otherwise; the VIEW intent lets the system choose the
            // handler.
            boolean myisexist = CniWork.isAppInstalled(LifeActivity.this, packageName);
            if (myisexist) {
                uri = Uri.parse(HttpConstant.CHANGQING_JS + "1");
            } else {
                uri = Uri.parse(HttpConstant.CHANGQING_JS + "0");
            }
            intent.setData(uri);
            startActivity(intent);
        }

        /**
         * 跳转视频直播
         */
        @JavascriptInterface
        public void toLiveVideo() {
            ToolUtlis.startActivityAnimFromTabHost(LifeActivity.this, LiveListPhpActivity.class, null);
        }

        @JavascriptInterface
        public void OpenNewWebView(String jsondata) {
            try {

                // The argument is parsed as a JSON object; href is required, and a missing key or
                // malformed JSON ends in the catch below with nothing opened.
                JSONObject jsonArray = new JSONObject(jsondata);
                String address = jsonArray.getString("href");
                System.out.println("json是:" + jsonArray.toString() + "地址是:" + address);
                // With a tjname, the page is first reported through BaiduMtj; for tjname BU, when
                // the stored isOnePass value is anything but 1 (1 is also the default when unset),
                // OnePassVerifyActivity opens instead and the address is not used.
                if (jsonArray.has("tjname")) {
                    BaiduMtj.startPage(LifeActivity.this, jsonArray.getString("tjname"));
                    if (jsonArray.has("tjname")) {
                        if (jsonArray.getString("tjname").equals("BU") && !"1".equals(SPUtils.getFromApp("isOnePass", "1"))) {
                            OnePassVerifyActivity.start(LifeActivity.this);
                            return;
                        }
                    }
                }
                // The literal 地址为空 is treated as no address, so nothing opens; any other href
                // opens in ShopWebViewActivity.
                if (!"地址为空".equals(address)) {
                    System.out.println("地址是:" + address);
                    ToolUtlis.startActivityAnimFromTabHost(LifeActivity.this, ShopWebViewActivity.class, address);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void OpenSystemWebView(String jsondata) {

            try {

                JSONObject jsonArray = new JSONObject(jsondata);
                String address = jsonArray.getString("href");
                System.out.println("穿过了的json是:" + jsonArray.toString());
                if (jsonArray.has("tjname")) {
                    BaiduMtj.startPage(Global.getContext(), jsonArray.getString("tjname"));
                }
                // ToolUtlis.getCniUrl turns the href into the URL handed to the system; the
                // installed flag is then appended with an ampersand, so that URL is expected to
                // already have a query string.
                String url_cni = ToolUtlis.getCniUrl(LifeActivity.this, address);
                LogUtils.i("URL_CNI", url_cni);
                boolean myisexist = false;
                String myPackageName = "com.android.jinvovocni";
                myisexist = CniWork.isAppInstalled(LifeActivity.this, myPackageName);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = null;
                if (myisexist) {
                    uri = Uri.parse(url_cni + "&myisexist=1");
                } else
                    uri = Uri.parse(url_cni + "&myisexist=0");
                intent.setData(uri);
                startActivity(intent);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
