/*
 * Tests the contract-agreement step of the terminal merchant hub. The hub's accept row opens
 * KaiTongActivity2, which shows its agreement page in a WebView and refuses to go on until the box
 * is ticked. The shared agree helper then finishes the page, and the hub row turns to its done
 * status.
 */
package com.seltalix.android.ui.newmain.activation;

import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.ui.newmain.terminal.PeofitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KaiTongActivity2Test {

    @Test
    public void agreementPagesAreShownAndAgreeingIsKept() throws Exception {
        ActivityController<PeofitActivity> hub = hub("13900000706");
        assertEquals("请选择", status(hub.get(), R.id.to_accept));
        hub.get().findViewById(R.id.to_accept).performClick();
        KaiTongActivity2 contract = open(hub.get(), KaiTongActivity2.class);
        assertEquals("终端商协议", text(contract, R.id.common_top_title));
        assertEquals("http://merchant.example/terminal/index.html", shadowOf((WebView) contract.findViewById(R.id.web_ready)).getLastLoadedUrl());
        // Pressing next with the box unticked only shows the toast; the page stays open, which the
        // next assertion checks.
        contract.findViewById(R.id.ready_next).performClick();
        assertEquals("请先勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(contract.isFinishing());

        // agree works from the hub and returns the agreement page it went through, so that page's
        // finishing can be checked here.
        contract = agree(hub);
        assertTrue(contract.isFinishing());
        // The agreement is stored app-wide under isAgreeProtocols as "1", and the same hub
        // instance now shows the row as done.
        assertEquals("1", SPUtils.getFromApp("isAgreeProtocols", ""));
        assertEquals("已完成", status(hub.get(), R.id.to_accept));
    }
}
