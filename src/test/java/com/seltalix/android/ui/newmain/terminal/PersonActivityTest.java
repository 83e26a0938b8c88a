/*
 * Tests PersonActivity, the identity step that the hub's to_idcard row opens. It checks the record
 * kept by SPDBService after a full identity step, and that the step's log leaves out the ID number
 * and the expiry date. It also checks that saving tests, in turn, the three pictures, the ID
 * number's presence and validity, the expiry date and the holder's age, and stores nothing until
 * all of them pass.
 */
package com.seltalix.android.ui.newmain.terminal;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Test
    public void identityPicturesAreUploadedAndReadAndTheRecordIsKept() throws Exception {
        // A one-element array carries the page out of the lambda that log runs.
        PersonActivity[] page = new PersonActivity[1];
        String log = log(() -> page[0] = identity(hub("13900000701")));
        // The log may contain neither the ID number nor the expiry date in its form without
        // dashes.
        assertFalse(log, log.contains(ID) || log.contains("20361231"));
        PersonActivity person = page[0];

        assertTrue(person.isFinishing());
        Terminal kept = SPDBService.getTerminalInfo("13900000701");
        assertEquals(ID, kept.getSettleIdcard());
        assertEquals("13900000701", kept.getSettleIdcardName());
        assertEquals("2036-12-31", kept.getSettleIdcardExpiryTime());
        // Each of the three pictures is kept as a path under terminal/oss/, the place the upload
        // returned.
        assertTrue(kept.cardImage1.contains("terminal/oss/") && kept.cardImage2.contains("terminal/oss/") && kept.cardImage3.contains("terminal/oss/"));
    }

    @Test
    public void saveChecksPicturesNameNumberDateAndAgeInTurn() throws Exception {
        PeofitActivity hub = hub("13900000702").get();
        hub.findViewById(R.id.to_idcard).performClick();
        PersonActivity person = open(hub, PersonActivity.class);
        person.findViewById(R.id.legal_ensure).performClick();
        // With no pictures picked, saving reports the missing ID card information first.
        assertEquals(person.getString(R.string.id_card_info_miss), ShadowToast.getTextOfLatestToast());

        pick(person, R.id.pfv_id_card_front, picture(null));
        // A picture with nothing to read is still accepted, but the number must then be typed by
        // hand, as the toast asks.
        waitFor(() -> "未识别到身份证信息，请手动填写".equals(ShadowToast.getTextOfLatestToast()));
        pick(person, R.id.pfv_id_card_back, picture(null));
        pick(person, R.id.pfv_id_card_front_shouchi, picture(null));
        person.findViewById(R.id.legal_ensure).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());

        type(person, R.id.legal_idcard, "110105199003071238");
        person.findViewById(R.id.legal_ensure).performClick();
        // A number in the right format that fails the ID check is refused with the invalid-number
        // message.
        assertEquals(person.getString(R.string.id_card_no_valiable), ShadowToast.getTextOfLatestToast());

        type(person, R.id.legal_idcard, "320102196001013453");
        person.findViewById(R.id.legal_ensure).performClick();
        // The next number passes the check, so the missing expiry date is the one reported.
        assertEquals(person.getString(R.string.no_legal_id_card_limit_null), ShadowToast.getTextOfLatestToast());

        person.findViewById(R.id.legal_idcard_limit).performClick();
        // Picking long-term validity shows "长期有效" in the expiry field.
        longTerm(person);
        assertEquals("长期有效", text(person, R.id.legal_idcard_limit));
        person.findViewById(R.id.legal_ensure).performClick();
        assertEquals("提交终端商身份证年龄不在18到50岁之间，请确认后再提交", ShadowToast.getTextOfLatestToast());
        // The age check refuses the number, and nothing has been stored for this user yet.
        assertEquals(null, SPDBService.getTerminalInfo("13900000702"));

        type(person, R.id.legal_idcard, ID);
        person.findViewById(R.id.legal_ensure).performClick();
        assertTrue(person.isFinishing());
        // With an accepted number the page finishes, and long-term validity is stored as the
        // expiry date 2099-12-31.
        assertEquals("2099-12-31", SPDBService.getTerminalInfo("13900000702").getSettleIdcardExpiryTime());
    }
}
