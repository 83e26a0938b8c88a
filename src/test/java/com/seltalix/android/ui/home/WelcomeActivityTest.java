/*
 * Robolectric tests for the splash screen WelcomeActivity: loading the URL configuration, the
 * privacy consent dialog, the recommend and third-party splash pictures, and which screen it opens
 * next. setUp marks the guide as seen, so each test takes the splash's normal path unless it sets
 * the flag itself. waitForNext idles the looper one second at a time until the splash has started
 * another activity, and returns that intent. Routes swapped on the shared stub server are restored
 * in finally blocks, so other tests keep the normal handlers.
 */
package com.seltalix.android.ui.home;

import static com.seltalix.android.AppTestSupport.routes;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.ui.newmain.login.InvitationActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Context app;

    @Before
    public void setUp() {
        server();
        app = RuntimeEnvironment.getApplication();
        // isFirstIn false means the guide was seen, so the splash does not go to
        // GalleryGuideActivity; the first-run test sets it back to true.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
    }

    private WelcomeActivity launch(Intent intent) {
        // setup runs the activity through create, start and resume, so the splash logic has begun
        // when the controller returns.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        return controller.get();
    }

    public static Intent waitForNext(Activity activity) {
        waitFor(() -> {
            // Each poll idles the main looper for one second so the splash's delayed steps run.
            // peek leaves the intent in place for getNextStartedActivity to take afterwards.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashLoadsConfigAsksConsentShowsRecommendAndReachesMain() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // By the time the consent dialog shows, the stub server's configuration has set the
        // gateway host, the BU introduction URL and a tabBarShowIndex of 2.
        assertEquals(server().baseUrl() + "gateway", HttpConstant.NEW_HOST);
        assertEquals(HttpConstant.BU_WEB_HOST + "introduce.html", HttpConstant.BU_INTRODUCE);
        assertEquals("2", SPUtils.getFromApp("tabBarShowIndex", ""));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's content text opens the policy in ShopWebViewActivity.
        dialog.findViewById(R.id.tv_content).performClick();
        assertEquals(ShopWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back from the policy page, the splash waits for the answer.
        controller.pause().resume();
        // Five idle seconds start nothing while the dialog stays open, so the splash does not move
        // on without an answer.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        // Agreeing stores Privacyprotocol as 1.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("1", SPUtils.getFromApp("Privacyprotocol", ""));

        // First counted launch of the day under strategy 1: the app's own recommend picture.
        waitFor(() -> activity.findViewById(R.id.rel_welcome_bottom).isShown());
        Intent next = waitForNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Five more idle seconds start no second activity, so the splash moves on only once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // adConfig_1 holds the day and a launch count, and after this launch the count is 1.
        assertTrue(SPUtils.getFromApp("adConfig_1", "").toString().endsWith("_1"));
    }

    @Test
    public void anAdConfigurationThatCannotBeHadStillReachesMain() throws Exception {
        // Consent is stored beforehand, so no dialog holds up the splash.
        SPUtils.saveToApp("Privacyprotocol", "1");
        Map<String, StubServer.Handler> routes = routes();
        // put returns the previous handler, which is kept to restore in finally. The replacement
        // refuses every call with a 404, so the ad configuration cannot be loaded.
        StubServer.Handler ads = routes.put("ad/getAdConfigList", call -> {
            throw new StubServer.Refusal("404", "down");
        });
        try {
            Intent next = waitForNext(launch(new Intent()));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            routes.put("ad/getAdConfigList", ads);
        }
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomeActivity activity = launch(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", SPUtils.getFromApp("Privacyprotocol", ""));
    }

    @Test
    public void serverDownFallsBackToCachedConfigAndCountReachedShowsThirdPartyAd() {
        SPUtils.saveToApp("Privacyprotocol", "1");
        // A cached config copied from the server's urlConfig with two hosts changed, so the test
        // can tell the cached values from the server's own.
        com.google.gson.JsonObject cached = server().data("app").getAsJsonObject("urlConfig").deepCopy();
        cached.addProperty("STORE_HOME_URL", "http://cached/shop/");
        cached.addProperty("k_HTTPS_URL", "http://cached/gateway");
        SPUtils.saveToApp("http_t", cached.toString());
        // Today's launch count is set to 5 before this launch.
        SPUtils.saveToApp("adConfig_1", com.seltalix.android.common.utils.TimeUtils.getToDay() + "_5");
        StubServer server = server();
        // Refusing the URL-config route makes the server's configuration unreachable, so the
        // splash has to fall back to the cached http_t value.
        server.route("static/o2o_user.html", call -> {
            throw new StubServer.Refusal("404", "down");
        });
        try {
            // The error extra makes the splash show the restart toast straight away.
            WelcomeActivity activity = launch(new Intent().putExtra("error", "crash"));
            assertEquals("很抱歉，程序出现异常，已为您重新启动。", ShadowToast.getTextOfLatestToast());
            waitFor(() -> "http://cached/gateway".equals(HttpConstant.NEW_HOST));
            assertEquals("http://cached/shop/", HttpConstant.HTTP_SHOP_WEBURL);
            // Count 5 >= priorNum 1: the third-party splash fills rel_qidong, and its end moves on.
            Intent next = waitForNext(activity);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // More than one child in rel_qidong shows that the third-party splash was added there.
            assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.rel_qidong)).getChildCount() > 1);
        } finally {
            // Restores a handler that answers with the server's urlConfig.
            server.route("static/o2o_user.html", call -> StubServer.Raw.json(server.data("app").get("urlConfig")));
        }
    }

    @Test
    public void navigatesToGuideOnFirstRunAndToInvitationWhenNoInviterBound() throws Exception {
        SPUtils.saveToApp("Privacyprotocol", "1");
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", true).commit();
        // On first run, the skip button goes to GalleryGuideActivity and finishes the splash.
        WelcomeActivity first = launch(new Intent());
        first.findViewById(R.id.iv_skip).performClick();
        assertEquals(GalleryGuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // Second launch: the guide has been seen, fistWelcome is set and this user has no inviter
        // bound, so the splash goes to InvitationActivity.
        SPUtils.saveToApp("fistWelcome", "1");
        AppTestSupport.login(app, "13900000002");
        WelcomeActivity second = launch(new Intent());
        Intent next = waitForNext(second);
        assertNotNull(next);
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
    }
}
