/*
 * Tests the invitation-code binding page for a logged-in user. An unknown code only shows a toast.
 * A known code finishes the page, opens MainActivity and stores invitation type "1" for the user,
 * both on the device and on the server's user record.
 */
package com.seltalix.android.ui.newmain.login;

import static com.seltalix.android.AppTestSupport.server;
import static com.seltalix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.seltalix.android.AppTestSupport;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    @Test
    public void bindsAKnownInviterCodeThenOpensMain() throws Exception {
        server();
        AppTestSupport.login(RuntimeEnvironment.getApplication(), "13900000004");
        InvitationActivity activity = Robolectric.setupActivity(InvitationActivity.class);
        EditText code = activity.findViewById(R.id.et_invitation_code);
        code.setText("NOSUCH");
        activity.findViewById(R.id.btn_bind).performClick();
        // The unknown code leaves the page open. The wait ends only when the server's refusal
        // appears as a toast.
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("SELT01");
        activity.findViewById(R.id.btn_bind).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same type is checked in SPDBService's local record for this phone and in the
        // server's record for the same phone.
        assertEquals("1", SPDBService.getInvitationType("13900000004"));
        assertEquals("1", server().userByPhone("13900000004").invitationType);
    }
}
