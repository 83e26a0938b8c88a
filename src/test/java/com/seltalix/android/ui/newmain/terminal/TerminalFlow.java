/*
 * Helpers that drive the terminal-merchant onboarding screens under Robolectric, one user step at
 * a time. `hub` logs in and opens the onboarding hub. `identity`, `bankCard`, `bind` and `agree`
 * each click a hub row or field, fill the page it opens and confirm. Every page is built from an
 * intent that the previous activity queued, so each helper must run right after the click that
 * starts its page. `open`, `child` and `reply` pull those intents and feed a finished child's
 * result back to its caller. Card photos are generated as QR-code PNGs and handed over through the
 * gallery choice.
 */
package com.seltalix.android.ui.newmain.terminal;

import static com.seltalix.android.AppTestSupport.login;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seltalix.android.R;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.activation.BankBranchListActivity;
import com.seltalix.android.ui.newmain.activation.BankListActivity;
import com.seltalix.android.ui.newmain.activation.BindBankPersonActivity;
import com.seltalix.android.ui.newmain.activation.KaiTongActivity2;
import com.seltalix.android.ui.newmain.activation.LicenseLimiteDateActivity;
import com.seltalix.android.ui.newmain.activation.ProvinceCityActivity;
import com.seltalix.android.ui.newmain.activation.bean.BasePicture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

/** The steps of the terminal-merchant onboarding as a user takes them, from the main page's entry. */
public final class TerminalFlow {

    /**
     * Encoded into the front identity picture; `identity` waits until the page's legal_idcard
     * field shows exactly this text, so the page must copy the code's text unchanged.
     */
    public static final String ID = "110105199003071239";
    /**
     * Encoded into the bank card picture; `bankCard` expects the page to show it in groups of four
     * with a shorter last group, so these 19 digits read as 4+4+4+4+3.
     */
    public static final String CARD = "6222021234567890123";

    /** Logs the user in, opens the main page and taps its onboarding entry. */
    public static ActivityController<PeofitActivity> hub(String phone) throws Exception {
        server();
        login(RuntimeEnvironment.getApplication(), phone);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The hub's intent is the next activity the main page started after the entry with this
        // label was tapped.
        tapEntry(main, "终端商自助进件");
        // The hub is returned as a controller rather than an activity so that callers can pause
        // and resume it after a sub-page saves.
        return Robolectric.buildActivity(PeofitActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The page of this class that `from` started (other pages started before are passed over). */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = null;
        // The loop drains the whole queue of started intents and keeps the last one for `cls`.
        // Every other intent queued on `from` is consumed as well, so a later call on the same
        // page cannot find them.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) intent = next;
        }
        // Fails with the class name when no queued intent names `cls`.
        assertNotNull(cls.getName() + " not started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The page that `from` started for a result. */
    public static <T extends Activity> T child(Activity from, Class<T> cls) {
        // Only the next for-result intent is taken, and it is not skipped when it is for another
        // page: a mismatch fails the assertEquals below.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result of a finished child page back to `from`. */
    public static void reply(Activity from, Activity child) {
        // The child must already have called finish(), or its result code and data would not be
        // final.
        assertTrue(child.isFinishing());
        // The result is delivered to `from` against the child's own intent, which is the intent
        // `from` started it with.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    public static String text(Activity page, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    public static String status(Activity hub, int row) {
        // Each hub row is a LinearLayout whose child at index 1 holds the row's status text.
        return ((TextView) ((LinearLayout) hub.findViewById(row)).getChildAt(1)).getText().toString();
    }

    /** A photo of a card that carries this text as a QR code (null: none). */
    public static File picture(String text) throws Exception {
        // The image is 360 pixels square, so a 300-pixel code drawn at offset 30 leaves a 30-pixel
        // margin on each side (30 + 300 + 30 = 360).
        BufferedImage image = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
        // The whole image is filled first so the code's modules, written as RGB 0, have a uniform
        // ground around and between them.
        image.getGraphics().fillRect(0, 0, 360, 360);
        if (text != null) {
            // The matrix is asked for 300x300, matching the bounds of the loops below.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (matrix.get(x, y)) image.setRGB(x + 30, y + 30, 0);
                }
            }
        }
        // A fresh temporary file per call, so the several pictures of one page never overwrite
        // each other.
        File file = File.createTempFile("card", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the file for a picture view through the popup's gallery choice, and waits for the upload. */
    public static void pick(final BasePopActivity page, int view, File file) {
        page.findViewById(view).performClick();
        // Tapping the picture view opens a choice dialog, and item 1 of it is the gallery; the
        // ACTION_PICK check below confirms that choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the pick request the way a gallery would: RESULT_OK, with the file's URI as the
        // data.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload is done once every BasePicture in page.list has a non-empty OSS path. An
        // empty list passes at once, and a null path would throw rather than wait.
        waitFor(() -> {
            for (BasePicture picture : page.list) if (picture.getOssPath().isEmpty()) return false;
            return true;
        });
    }

    /** Fills in the identity page from the hub's row, reading the card's pictures, and saves it. */
    public static PersonActivity identity(ActivityController<PeofitActivity> hub) throws Exception {
        hub.get().findViewById(R.id.to_idcard).performClick();
        PersonActivity person = open(hub.get(), PersonActivity.class);
        pick(person, R.id.pfv_id_card_front, picture(ID));
        // The page reads the code from the uploaded front picture, so the test waits for the field
        // before it picks the next picture.
        waitFor(() -> ID.equals(text(person, R.id.legal_idcard)));
        pick(person, R.id.pfv_id_card_back, picture("20361231"));
        // Eight digits on the back picture are expected back as year, month and day joined by
        // hyphens.
        waitFor(() -> "2036-12-31".equals(text(person, R.id.legal_idcard_limit)));
        // The hand-held photo carries no code; only its upload has to finish.
        pick(person, R.id.pfv_id_card_front_shouchi, picture(null));
        type(person, R.id.phone, "13912345678");
        person.findViewById(R.id.legal_ensure).performClick();
        // Cycles the hub through pause and resume so that whatever the hub does on resume runs
        // again after the identity page has been saved.
        hub.pause().resume();
        return person;
    }

    /** Fills in the bank card page from the hub's row; returns the bind page it goes on to. */
    public static BindBankPersonActivity bankCard(ActivityController<PeofitActivity> hub) throws Exception {
        hub.get().findViewById(R.id.to_license).performClick();
        PersonBankCardActivity card = open(hub.get(), PersonBankCardActivity.class);
        pick(card, R.id.pfv_bank_card, picture(CARD));
        waitFor(() -> "6222 0212 3456 7890 123".equals(text(card, R.id.user_card)));
        pick(card, R.id.pfv_bank_card1, picture(null));
        type(card, R.id.user_card_phone, "13912345678");
        card.findViewById(R.id.btn_ensure).performClick();
        // Confirming finishes the card page; the bind page is then found among the intents the
        // card page itself started.
        assertTrue(card.isFinishing());
        return open(card, BindBankPersonActivity.class);
    }

    /** Picks the first bank, 广东省 广州市 and the first branch listed for them, and confirms. */
    public static void bind(BindBankPersonActivity bind) {
        bind.findViewById(R.id.acount_bank).performClick();
        // Each of the three choices follows the same pattern: click the field, take the page it
        // started for a result, choose a row, then hand the result back.
        BankListActivity banks = child(bind, BankListActivity.class);
        ListView bankList = banks.findViewById(R.id.select_list);
        shadowOf(bankList).performItemClick(0);
        reply(bind, banks);

        bind.findViewById(R.id.acount_city).performClick();
        ProvinceCityActivity place = child(bind, ProvinceCityActivity.class);
        RecyclerView provinces = place.findViewById(R.id.province_list);
        RecyclerView cities = place.findViewById(R.id.city_list);
        // The lists fill asynchronously, so the test waits for three province rows, and after the
        // first province is chosen, for two city rows.
        waitFor(() -> provinces.getChildCount() == 3);
        provinces.getChildAt(0).performClick();
        waitFor(() -> cities.getChildCount() == 2);
        cities.getChildAt(0).performClick();
        reply(bind, place);
        // The bind page shows the chosen province and city joined by a hyphen.
        assertEquals("广东省-广州市", text(bind, R.id.acount_city));

        bind.findViewById(R.id.acount_net).performClick();
        BankBranchListActivity branches = child(bind, BankBranchListActivity.class);
        ListView branchList = branches.findViewById(R.id.select_list);
        // Branches are counted through the adapter rather than through laid-out child views.
        waitFor(() -> branchList.getAdapter().getCount() == 2);
        shadowOf(branchList).performItemClick(0);
        reply(bind, branches);
        // Confirms only after bank, place and branch have all been returned to the bind page.
        bind.findViewById(R.id.bank_ensure).performClick();
    }

    /** Agrees to the contract on the page the hub's row opens. */
    public static KaiTongActivity2 agree(ActivityController<PeofitActivity> hub) {
        hub.get().findViewById(R.id.to_accept).performClick();
        KaiTongActivity2 contract = open(hub.get(), KaiTongActivity2.class);
        ((CheckBox) contract.findViewById(R.id.group_memeber_checkbox)).setChecked(true);
        contract.findViewById(R.id.ready_next).performClick();
        // As in `identity`, the hub's resume runs again after the contract page's next button.
        hub.pause().resume();
        return contract;
    }

    /**
     * A step may throw checked exceptions, so `log` can wrap calls such as `identity` or `pick`
     * directly.
     */
    public interface Step { void run() throws Exception; }

    /** What the step prints to System.out, the device's log. */
    public static String log(Step step) throws Exception {
        // The original stream is kept so that the finally block restores it even if the step
        // throws. An exception still propagates, and the captured text is then lost.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Auto-flush is on, so everything the step printed is in the buffer by the time run
        // returns.
        System.setOut(new PrintStream(log, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform's default charset.
        return log.toString();
    }

    /** Picks the long-term validity on the date page that `from` opened. */
    public static void longTerm(Activity from) {
        // The date page must be the next page `from` started for a result, as `child` requires.
        LicenseLimiteDateActivity date = child(from, LicenseLimiteDateActivity.class);
        date.findViewById(R.id.date_long).performClick();
        reply(from, date);
    }
}
