/*
 * Tests the terminal merchant hub, PeofitActivity. Its rows show the status of the identity, bank
 * card and agreement parts, and submitting checks those parts in that order. A completed
 * application is sent once; sending again for the same identity is refused. An edit, marked by a
 * providerMerchantId extra, is accepted for an application the server holds and refused for one it
 * does not. The entry on the main page opens the login page until a user is logged in. Most steps
 * go through TerminalFlow's shared helpers.
 */
package com.seltalix.android.ui.newmain.terminal;

import static com.seltalix.android.AppTestSupport.login;
import static com.seltalix.android.AppTestSupport.routes;
import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.tapEntry;
import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.newmain.activation.bean.Bank;
import com.seltalix.android.ui.newmain.activation.bean.RegisterBankBean;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeofitActivityTest {

    @Test
    public void hubShowsEachPartRefusesMissingOnesAndSubmitsTheApplication() throws Exception {
        ActivityController<PeofitActivity> hub = hub("13900000707");
        PeofitActivity page = hub.get();
        assertEquals("请选择", status(page, R.id.to_idcard));
        assertEquals("请选择", status(page, R.id.to_license));
        // With nothing filled in, the first missing part, identity, is the one the toast reports.
        page.findViewById(R.id.txt_submit).performClick();
        assertEquals("请完善身份信息", ShadowToast.getTextOfLatestToast());

        identity(hub);
        assertEquals("已完成", status(page, R.id.to_idcard));
        page.findViewById(R.id.txt_submit).performClick();
        assertEquals("请完善银行卡信息", ShadowToast.getTextOfLatestToast());
        bind(bankCard(hub));
        // The bank row is read after a pause and resume, as when the user returns to the hub, and
        // it then shows the done status.
        hub.pause().resume();
        assertEquals("已完成", status(page, R.id.to_license));
        page.findViewById(R.id.txt_submit).performClick();
        // With identity and bank card done, only the missing agreement stops the submission.
        assertEquals("请勾选合同协议", ShadowToast.getTextOfLatestToast());
        agree(hub);
        assertEquals("已完成", status(page, R.id.to_accept));

        // The stand-in's answer to the submission carries the merchant id that an edit sends.
        Map<String, StubServer.Handler> routes = routes();
        StubServer.Handler merchant = routes.get("terminal/merchant");
        // A one-element array lets the lambda record the merchant id that the submission's answer
        // carries.
        String[] id = new String[1];
        // The wrapper passes the original handler's answer through unchanged and only copies its
        // merchantId.
        routes.put("terminal/merchant", call -> {
            Object answer = merchant.handle(call);
            id[0] = ((JsonObject) answer).get("merchantId").getAsString();
            return answer;
        });
        try {
            String log = TerminalFlow.log(() -> {
                page.findViewById(R.id.txt_submit).performClick();
                waitFor(page::isFinishing);
            });
            // The log of the submission must contain neither the ID number, the card number nor
            // the phone number that was entered.
            assertFalse(log, log.contains(ID) || log.contains(CARD) || log.contains("13912345678"));
        } finally {
            routes.put("terminal/merchant", merchant);
        }
        // A successful submission only finishes the hub and starts no other page.
        assertNull(shadowOf(page).getNextStartedActivity());
        hub("13900000707").get().findViewById(R.id.txt_submit).performClick();
        // A fresh hub for the same user tries the same identity again, and the server refuses it
        // as already submitted.
        waitFor(() -> "该身份证已提交过进件".equals(ShadowToast.getTextOfLatestToast()));

        // The edit reuses the hub's intent and adds the recorded merchant id. Submitting it is
        // accepted, finishing the page without starting another.
        PeofitActivity edit = Robolectric.buildActivity(PeofitActivity.class,
                new Intent(page.getIntent()).putExtra("providerMerchantId", id[0])).setup().get();
        edit.findViewById(R.id.txt_submit).performClick();
        waitFor(edit::isFinishing);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void entryOpensLoginUntilAUserIsLoggedInThenTheHubForThatUser() throws Exception {
        server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tapEntry(main.get(), "终端商自助进件");
        // With no one logged in, the entry opens the login-code page.
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        login(RuntimeEnvironment.getApplication(), "13900000709");
        // Pausing and resuming main after the login lets the entry see the new user.
        main.pause().resume();
        tapEntry(main.get(), "终端商自助进件");
        // The hub opens with the logged-in phone number as its "name" extra.
        assertEquals("13900000709", open(main.get(), PeofitActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void editOfAnApplicationTheServerDoesNotHoldShowsItsRefusal() throws Exception {
        server();
        login(RuntimeEnvironment.getApplication(), "13900000708");
        // The identity, a bank record holding one empty card entry, and the agreement flag are
        // written directly, so all three parts count as complete without going through their
        // pages.
        Terminal terminal = new Terminal();
        terminal.setSettleIdcard(ID);
        terminal.setSettleIdcardName("13900000708");
        terminal.setSettleIdcardExpiryTime("2036-12-31");
        SPDBService.PutPeerson("13900000708", terminal);
        Bank bank = new Bank();
        bank.setBankInfoList(Collections.singletonList(new RegisterBankBean()));
        SPDBService.PutBank("13900000708", bank);
        SPUtils.saveToApp("isAgreeProtocols", "1");
        PeofitActivity page = Robolectric.buildActivity(PeofitActivity.class, new Intent().putExtra("name", "13900000708")
                .putExtra("phone", "13900000708").putExtra("providerMerchantId", "19999")).setup().get();
        page.findViewById(R.id.txt_submit).performClick();
        waitFor(() -> "进件记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
