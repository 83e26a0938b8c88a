package com.seltalix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.entity.NewUserInfo;
import com.seltalix.android.ui.home.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared by the app's tests: the stand-in server on this machine, waiting for its answers, the main page's entries. */
public final class AppTestSupport {

    public static StubServer server() {
        try {
            return StubServer.ensureRunning();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's routes by path, to answer one differently for a while. */
    @SuppressWarnings("unchecked")
    public static Map<String, StubServer.Handler> routes() throws Exception {
        Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        return (Map<String, StubServer.Handler>) field.get(server());
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // A bounded number of tasks at a time: a view that re-posts itself while the clock
                // stands still (a fling, an endless animation) would keep idle() from returning.
                for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /** Taps the main page's entry with this title. */
    public static void tapEntry(MainActivity main, String title) {
        LinearLayout entries = main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (title.equals(((Button) entries.getChildAt(i)).getText().toString())) entries.getChildAt(i).performClick();
        }
    }

    /** Selects the main page's tab with this title. */
    public static void selectTab(MainActivity main, String title) {
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTabAt(i).getText().toString())) tabs.getTabAt(i).select();
        }
    }

    /** Logs a user in as the login page does: SMS code from the stand-in, then the code login. */
    public static NewUserInfo login(android.content.Context context, String phone) throws Exception {
        StubServer server = server();
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        client.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "login/sendCode")
                .post(new okhttp3.FormBody.Builder().add("phone", phone).build()).build()).execute().close();
        String body = client.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "login/codeLogin")
                .post(new okhttp3.FormBody.Builder().add("phone", phone).add("code", server.smsCodes.get(phone)).build())
                .build()).execute().body().string();
        NewUserInfo info = new com.google.gson.Gson().fromJson(
                com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("data"), NewUserInfo.class);
        SPDBService.putNewUserInfo(context, info);
        return info;
    }
}
