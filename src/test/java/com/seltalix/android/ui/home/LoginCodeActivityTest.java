/*
 * Follows the login flow. The main page's login button opens LoginCodeActivity, which refuses a
 * missing code and sends an SMS code through the stub server. It rejects a wrong code without
 * storing a token. With the right code it stores the token, the phone number and the invitation
 * type, then finishes.
 */
package com.seltalix.android.ui.home;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginCodeActivityTest {

    @Test
    public void mainPageOpensLoginWhichChecksTheSmsCodeAndStoresTheUser() {
        server();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // While no user is logged in, the first child of the main_entries row is the login button.
        Button entry = (Button) ((LinearLayout) main.findViewById(R.id.main_entries)).getChildAt(0);
        assertEquals("登录", entry.getText().toString());
        entry.performClick();
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginCodeActivity login = Robolectric.setupActivity(LoginCodeActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        phone.setText("13900000003");
        login.findViewById(R.id.btn_login).performClick();
        // With only the phone number filled in, the login click is refused with a toast.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.btn_send_code).performClick();
        // The stub server records each code it sends under its phone number, so the test can read
        // the code that was sent.
        waitFor(() -> server().smsCodes.get("13900000003") != null);
        String sent = server().smsCodes.get("13900000003");
        // Any code other than the one sent is wrong; choosing 111111 when 000000 was sent keeps
        // the two different.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected code leaves the stored token empty.
        assertEquals("", SPDBService.getLoginToken(login));

        code.setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        // Success finishes the activity. Afterwards the token is non-empty, and the phone number
        // and invitation type 0 are stored.
        waitFor(login::isFinishing);
        assertTrue(SPDBService.getLoginToken(login).length() > 0);
        assertEquals("13900000003", SPDBService.getMoblie(login));
        assertEquals("0", SPDBService.getInvitationType("13900000003"));
    }
}
