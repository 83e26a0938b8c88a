/*
 * Tests the cash activity page opened from the main page's entry: its five-step progress list, the
 * banner ad chosen by the server's ad configuration, and the reward video and dialog ads of each
 * ad strategy. It also covers an ad page inside a picture gallery and the invite card. Every test
 * logs in as PHONE in setUp and goes through the splash, which loads the ad configuration, before
 * the main page. The ad configuration JSON and AdApi's per-phone maps outlive a single page, so
 * the test that changes the ad type restores it in a finally block.
 */
package com.seltalix.android.ui.yunshanfu;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.MyPagerGalleryViewHasAd;
import com.seltalix.android.entity.home.BannerInfo;
import com.seltalix.android.thirdAD.AdUtils;
import com.seltalix.android.thirdAD.ChuanSJStrategy;
import com.seltalix.android.thirdAD.CommendAdStrategy;
import com.seltalix.android.thirdAD.GuangDTStrategy;
import com.seltalix.android.thirdAD.JiDuoXiangStrategy;
import com.seltalix.android.thirdAD.JuHeStrategy;
import com.seltalix.android.thirdAD.ThirdADStrategy;
import com.seltalix.android.thirdAD.TopOnStrategy;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.home.WelcomeActivity;
import com.seltalix.android.ui.home.WelcomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.AdApi;

@RunWith(RobolectricTestRunner.class)
public class YunsfProgressActivityTest {

    private static final String PHONE = "13800000001";
    private Context app;

    @Before
    public void setUp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
        // These values are stored before any activity starts, so the splash reads them on its
        // first run; start() relies on the splash leading on to the main page.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        SPUtils.saveToApp("Privacyprotocol", "1");
        SPUtils.saveToApp("fistWelcome", "1");
        AppTestSupport.login(app, PHONE);
    }

    /** The app's start: the splash (which loads the ad configuration) leads to the main page. */
    private MainActivity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // waitForNext gives the intent the splash starts once it is done, and the main page is
        // built from it.
        return Robolectric.buildActivity(MainActivity.class, WelcomeActivityTest.waitForNext(welcome)).setup().get();
    }

    private YunsfProgressActivity openCashPage(MainActivity main) {
        tapEntry(main, "10元现金活动");
        return Robolectric.buildActivity(YunsfProgressActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public static JsonObject adPlace(String position) {
        // A linear search of the configured places; the first place whose position matches is
        // returned, and if none matches an AssertionError naming the position is thrown.
        for (JsonElement e : server().data("app").getAsJsonArray("adConfigs")) {
            if (position.equals(e.getAsJsonObject().get("position").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(position);
    }

    @Test
    public void cashPageShowsProgressPaddedToFiveStepsAndTheBanner() {
        YunsfProgressActivity page = openCashPage(start());
        RecyclerView rv = page.findViewById(R.id.rv_view);
        // Once the adapter has all five steps, the list is measured and laid out at 720x1200 so
        // that getChildAt returns real rows; without the layout the list has no children.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        assertEquals(PHONE, ((TextView) page.findViewById(R.id.txt_phone)).getText().toString());
        int done = app.getResources().getColor(R.color.text_dark);
        for (int i = 0; i < 5; i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.txt_step_name);
            assertEquals(app.getResources().getStringArray(R.array.ysf_steps)[i], name.getText().toString());
            // Steps 0 and 1 must use the done colour and steps 2 to 4 must not, so both directions
            // are checked.
            assertEquals(i < 2, name.getCurrentTextColor() == done);
        }
        // The second step, which is done, shows its completion time.
        assertEquals("2026-12-02 11:30", ((TextView) rv.getChildAt(1).findViewById(R.id.txt_step_time)).getText().toString());

        // The configured network (JuHe) fills the banner place; its close takes it away.
        ViewGroup banner = page.findViewById(R.id.banner_parent);
        assertTrue(page.mBannerThirdADStrategy instanceof JuHeStrategy);
        // The banner place holds a wrapper whose first child is the ad view, and child 1 of that
        // view is its close control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        ad.getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void eachAdCodePicksItsStrategyAndAnUnknownOneTheAppsOwnAd() {
        JsonObject place = adPlace("yunshanfu_banner");
        String configured = place.get("adType").getAsString();
        // JuHe ("1") is the configured one (see above); the cash page has no branch of its own for "0".
        String[] codes = {"2", "3", "4", "5", "9"};
        List<Class<?>> expected = Arrays.asList(ChuanSJStrategy.class, GuangDTStrategy.class, TopOnStrategy.class,
                JiDuoXiangStrategy.class, CommendAdStrategy.class);
        try {
            for (int i = 0; i < codes.length; i++) {
                // Each code is written into the configuration, and a fresh start from the splash
                // picks it up.
                place.addProperty("adType", codes[i]);
                YunsfProgressActivity page = openCashPage(start());
                assertEquals(codes[i], AdUtils.yunshanfuBannerWhoAd(page));
                assertEquals(expected.get(i), page.mBannerThirdADStrategy.getClass());
                ViewGroup banner = page.findViewById(R.id.banner_parent);
                if (expected.get(i) == CommendAdStrategy.class) {
                    // The app's own ad loads its image asynchronously, so the test waits for the
                    // single ImageView.
                    waitFor(() -> banner.getChildCount() == 1);
                    assertTrue(banner.getChildAt(0) instanceof ImageView);
                } else {
                    // TopOn's banner is left empty in the first commit; every other network shows one.
                    assertEquals(expected.get(i) == TopOnStrategy.class ? 0 : 1, banner.getChildCount());
                }
            }
            // With a null argument the dialog-ad check still returns the code configured for the
            // zhibo_dialog place.
            assertEquals(adPlace("zhibo_dialog").get("adType").getAsString(), AdUtils.checkZhiBoDialogWhoAd(null));
        } finally {
            // Restores JuHe so that later tests see the configured network.
            place.addProperty("adType", configured);
        }
    }

    @Test
    public void rewardVideoCreditsItsTaskAndClosingEndsThePage() {
        YunsfProgressActivity page = openCashPage(start());
        // The balance is read first, so the +20 check holds whatever earlier tests credited to
        // this phone.
        int before = AdApi.buByPhone.getOrDefault(PHONE, 0);
        new JuHeStrategy(page, "loopTask_finish", "L2").showVideoAd("YOUR_VIDEO_AD_ID");
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // Advances the main looper's clock by three seconds so that delayed work posted by the
        // video, such as its completion, runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "任务完成，获得20BU".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 20, (int) AdApi.buByPhone.get(PHONE));
        // The server marks the loop task as done for this phone, which is what makes the repeat
        // below be refused.
        assertTrue(AdApi.doneByPhone.get(PHONE).contains("loop:L2"));
        video.dismiss();
        // Dismissing the video dialog finishes the page.
        waitFor(page::isFinishing);

        // The same reward a second time is refused by the server.
        Activity again = openCashPage(start());
        new JuHeStrategy(again, "loopTask_finish", "L2").showVideoAd("YOUR_VIDEO_AD_ID");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the balance is still the once-credited amount.
        assertEquals(before + 20, (int) AdApi.buByPhone.get(PHONE));
    }

    @Test
    public void otherNetworksOpenDialogAdsAndCreditTheVideoTask() throws Exception {
        MainActivity main = start();
        for (int i = 0; i < 3; i++) {
            // The video task is credited once a day per user: each network's video is watched by another user.
            String phone = "1380000010" + i;
            AppTestSupport.login(app, phone);
            YunsfProgressActivity page = openCashPage(main);
            // For i = 0, 1 and 2 the strategies are ChuanSJ, GuangDT and JiDuoXiang, in that
            // order.
            ThirdADStrategy strategy = i == 0 ? new ChuanSJStrategy.Builder(page, null).build()
                    : i == 1 ? new GuangDTStrategy(page) : new JiDuoXiangStrategy.Builder(page).build();
            strategy.showDialogAd("YOUR_DIALOG_AD_ID");
            Dialog dialogAd = ShadowDialog.getLatestDialog();
            assertTrue(dialogAd.isShowing());
            dialogAd.dismiss();

            int before = AdApi.buByPhone.getOrDefault(phone, 0);
            strategy.showVideoAd("YOUR_VIDEO_AD_ID");
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // These networks' videos credit 10 BU, where the JuHe task above credited 20.
            waitFor(() -> AdApi.buByPhone.getOrDefault(phone, 0) == before + 10);
            ShadowDialog.getLatestDialog().dismiss();
            waitFor(page::isFinishing);
        }
    }

    @Test
    public void bannerAdJoinsTheGalleryAfterTheFirstPageAndLeavesItOnClose() {
        YunsfProgressActivity page = openCashPage(start());
        MyPagerGalleryViewHasAd gallery = new MyPagerGalleryViewHasAd(page);
        ((ViewGroup) page.findViewById(R.id.rv_parent)).addView(gallery);
        List<BannerInfo> banners = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            BannerInfo info = new BannerInfo();
            info.setAdUrl(server().baseUrl() + "img/recommend_268.png");
            banners.add(info);
        }
        LinearLayout dots = new LinearLayout(page);
        dots.setLayoutParams(new LinearLayout.LayoutParams(-1, 20));
        // Two banner pictures give two dots, with a 2500 ms interval between pages.
        gallery.start(page, banners, 2500, dots, R.drawable.shape_step_done, R.drawable.shape_step_todo, null);
        // Given the gallery, the GuangDT strategy inserts its banner as page 1, after the first
        // picture, which adds a third dot.
        new GuangDTStrategy(page, gallery, null).showBannerAd("YOUR_GDT_BANNER_ID");
        assertEquals(3, dots.getChildCount());
        View adPage = gallery.getAdapter().getView(1, null, gallery);
        assertEquals("adView", adPage.getTag());

        ViewGroup ad = (ViewGroup) ((ViewGroup) ((ViewGroup) adPage).getChildAt(0)).getChildAt(0);
        // Closing the ad removes its page again: two dots remain, and page 1 is once more a normal
        // page tagged "default".
        ad.getChildAt(1).performClick();
        assertEquals(2, dots.getChildCount());
        assertEquals("default", gallery.getAdapter().getView(1, null, gallery).getTag());
        // Stops the gallery's timer so it does not keep posting page changes after the test.
        gallery.stopTimer();
    }

    @Test
    public void inviteCardShowsTheCodeCopiesItAndSharesThePicture() {
        YunsfProgressActivity page = openCashPage(start());
        page.findViewById(R.id.txt_invite).performClick();
        // The invite button shows the share card with the user's invite code and a QR image.
        YunSFShareDialog card = (YunSFShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("SELT01", ((TextView) card.findViewById(R.id.yaoqingma)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.qrCode)).getDrawable());
        // Copying dismisses the card and leaves the code as the first item of the primary clip.
        card.findViewById(R.id.txt_copy).performClick();
        assertTrue(!card.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SELT01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.txt_invite).performClick();
        // A new card is opened, because copying closed the first one.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share).performClick();
        // Sharing starts a chooser that wraps a PNG send intent. Its stream URI comes from the
        // app's file provider, and the picture behind it is written to the cache's share folder.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.toString().startsWith("content://com.seltalix.android.fileprovider/"));
        assertTrue(new File(new File(app.getCacheDir(), "share"), "ysf_share.png").length() > 0);
    }
}
