/*
 * Tests binding a bank card through the shared TerminalFlow helpers. hub opens the flow for an
 * account, identity is done before bankCard opens the binding page, and bind fills in the page and
 * confirms it. The saved card is then read back with SPDBService.getBankInfo for that test's own
 * phone number.
 */
package com.seltalix.android.ui.newmain.activation;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.newmain.activation.bean.RegisterBankBean;
import com.seltalix.android.ui.newmain.terminal.PeofitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindBankPersonActivityTest {

    @Test
    public void bankPlaceAndBranchComeFromTheServerAndTheCardIsKept() throws Exception {
        // The identity step is done before the bank card page is opened.
        ActivityController<PeofitActivity> hub = hub("13900000704");
        identity(hub);
        BindBankPersonActivity bind = bankCard(hub);
        // The account field shows the phone number the hub was opened with.
        assertEquals("13900000704", text(bind, R.id.acount_user));
        // Until a bank is chosen, tapping the place field or confirming only shows a toast and
        // opens nothing.
        bind.findViewById(R.id.acount_city).performClick();
        assertEquals("请先选择开户行", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.bank_ensure).performClick();
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());

        bind(bind);

        assertTrue(bind.isFinishing());
        // The first card under this account is the one bind just saved. Its bank, province 44,
        // city 4401 and branch name all come from the server's lists, so it is not marked custom.
        RegisterBankBean card = SPDBService.getBankInfo("13900000704").getBankInfoList().get(0);
        assertEquals(CARD, card.getCardNo());
        assertEquals("ICBC", card.getBankCode());
        assertEquals("44", card.getProvincial());
        assertEquals("4401", card.getMunicipal());
        assertEquals("中国工商银行广州天河支行", card.getSubBranchAdress());
        assertEquals(0, card.getIsCustom());
    }

    @Test
    public void anotherProvinceClearsTheBranchAndATypedBranchIsKeptAsCustom() throws Exception {
        ActivityController<PeofitActivity> hub = hub("13900000705");
        identity(hub);
        BindBankPersonActivity bind = bankCard(hub);
        // The card is bound once and the page opened again, so the saved branch shows in
        // acount_net.
        bind(bind);
        bind = bankCard(hub);
        assertEquals("中国工商银行广州天河支行", text(bind, R.id.acount_net));

        bind.findViewById(R.id.acount_city).performClick();
        ProvinceCityActivity place = child(bind, ProvinceCityActivity.class);
        RecyclerView provinces = place.findViewById(R.id.province_list);
        // The province list shows three rows. Picking the third leaves one province row and shows
        // its two cities.
        waitFor(() -> provinces.getChildCount() == 3);
        provinces.getChildAt(2).performClick();
        RecyclerView cities = place.findViewById(R.id.city_list);
        waitFor(() -> provinces.getChildCount() == 1 && cities.getChildCount() == 2);
        cities.getChildAt(1).performClick();
        // reply hands the picker's result back to the binding page, and the second city gives
        // "江苏省-苏州市".
        reply(bind, place);
        assertEquals("江苏省-苏州市", text(bind, R.id.acount_city));
        // A new place clears the branch chosen for the old one.
        assertEquals("", text(bind, R.id.acount_net));

        bind.findViewById(R.id.acount_net).performClick();
        BankBranchListActivity branches = child(bind, BankBranchListActivity.class);
        branches.findViewById(R.id.select_custom).performClick();
        // Choosing a custom branch with an empty input only shows a toast and keeps the branch
        // page open.
        assertEquals("请输入开户网点", ShadowToast.getTextOfLatestToast());
        ((EditText) branches.findViewById(R.id.select_input)).setText("工商银行苏州新区支行");
        branches.findViewById(R.id.select_custom).performClick();
        reply(bind, branches);
        Thread.sleep(1000); // ButtonUtils drops a second confirm within a second
        bind.findViewById(R.id.bank_ensure).performClick();

        // After the reply and the confirm, the card holds city 3205, is marked custom with 1, and
        // keeps the typed branch name.
        RegisterBankBean card = SPDBService.getBankInfo("13900000705").getBankInfoList().get(0);
        assertEquals("3205", card.getMunicipal());
        assertEquals(1, card.getIsCustom());
        assertEquals("工商银行苏州新区支行", card.getCustomBankName());
    }
}
