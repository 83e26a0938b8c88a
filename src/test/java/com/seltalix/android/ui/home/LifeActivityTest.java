/*
 * Robolectric tests for LifeActivity, the web page behind the main page's life entry. openLife
 * logs in a fixed phone number, points LIFE_NEW_URL at the stub server and sets the connectivity
 * state. It then opens the activity from the main page through
 * MyContactsActivityTest.openFromMain. The tests cover the offline failure view and its retry, the
 * page URL carrying the user's token and phone, pull-to-refresh while offline, and the JavaScript
 * bridge the page calls to open other screens.
 */
package com.seltalix.android.ui.home;

import static com.seltalix.android.AppTestSupport.login;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.baopin.BaoFragmentTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.seltalix.android.R;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.refreshframe.PullToRefreshWebView;
import com.seltalix.android.ui.live.LiveListPhpActivity;
import com.seltalix.android.ui.mine.sixcommunity.MyContactsActivityTest;
import com.seltalix.android.ui.set.OnePassVerifyActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LifeActivityTest {

    private static LifeActivity openLife(boolean online) throws Exception {
        server();
        Context app = RuntimeEnvironment.getApplication();
        login(app, "13900000031");
        HttpConstant.LIFE_NEW_URL = server().baseUrl() + "web/life.html";
        // Set before opening, since the test expects the first load to already reflect the network
        // state.
        setOnline(online);
        return MyContactsActivityTest.openFromMain(LifeActivity.class, "生活");
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline means no active network at all (null).
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void loadsTheLifePageForTheUserRetriesOfflineAndRefreshesOnPullDown() throws Exception {
        // Opened offline, the failure view shows and the web view has loaded nothing.
        LifeActivity life = openLife(false);
        WebView web = ((PullToRefreshWebView) life.findViewById(R.id.live_web_view)).getRefreshableView();
        View fail = life.findViewById(R.id.load_fail_view);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());

        setOnline(true);
        // Once online, tapping the failure view retries. The view hides, and the page loads with
        // the login token and phone number appended as query parameters.
        fail.performClick();
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(HttpConstant.LIFE_NEW_URL + "?token=" + token() + "&userMobile=13900000031", shadowOf(web).getLastLoadedUrl());

        // Offline again, a pull-down refresh brings the failure view back. waitFor covers the
        // refresh finishing later.
        setOnline(false);
        pullDown(life.findViewById(R.id.live_web_view));
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
    }

    /**
     * Reads back the token the login stored, to build the expected URLs.
     */
    private static String token() {
        return com.seltalix.android.appservice.SPDBService.getLoginToken(RuntimeEnvironment.getApplication());
    }

    @Test
    public void javaScriptBridgeOpensThePagesThePageAsksFor() throws Exception {
        // The changqing host is set, and init run, before the activity opens, so the link
        // toChangQing starts uses the stub server's address.
        HttpConstant.HTTP_CHANGQQING = server().baseUrl() + "web/changqing/";
        HttpConstant.init();
        LifeActivity life = openLife(true);
        WebView web = ((PullToRefreshWebView) life.findViewById(R.id.live_web_view)).getRefreshableView();
        // The object registered on the web view under the name jmallJSObject. Calling its methods
        // here does what the page's script would.
        LifeActivity.InJavaScriptLocalObj bridge = (LifeActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("jmallJSObject");

        bridge.toLiveVideo();
        assertEquals(LiveListPhpActivity.class.getName(), shadowOf(life).getNextStartedActivity().getComponent().getClassName());

        // The JSON's href is passed on as the url extra of ShopWebViewActivity.
        bridge.OpenNewWebView("{\"href\":\"http://shop.example/a.html\",\"tjname\":\"BU\"}");
        Intent shop = shadowOf(life).getNextStartedActivity();
        assertEquals(ShopWebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://shop.example/a.html", shop.getStringExtra("url"));

        // With isOnePass at 0, the same call opens OnePassVerifyActivity instead. The flag goes
        // back to 1 before the check, so later calls see it restored.
        SPUtils.saveToApp("isOnePass", "0");
        bridge.OpenNewWebView("{\"href\":\"http://shop.example/a.html\",\"tjname\":\"BU\"}");
        SPUtils.saveToApp("isOnePass", "1");
        assertEquals(OnePassVerifyActivity.class.getName(), shadowOf(life).getNextStartedActivity().getComponent().getClassName());

        // OpenSystemWebView hands the link to an outside browser with ACTION_VIEW, appending the
        // token, the phone number and myisexist=0.
        bridge.OpenSystemWebView("{\"href\":\"http://cni.example/p.html\",\"tjname\":\"cni\"}");
        Intent view = shadowOf(life).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://cni.example/p.html?token=" + token() + "&userMobile=13900000031&myisexist=0", view.getDataString());

        // toChangQing opens the changqing host with fromApp=0 added.
        bridge.toChangQing();
        assertEquals(server().baseUrl() + "web/changqing/?fromApp=0", shadowOf(life).getNextStartedActivity().getDataString());
    }
}
