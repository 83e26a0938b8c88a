/*
 * Tests the bank card step, PersonBankCardActivity, which the hub's to_license row opens only
 * after identity is done. The name field is filled with the identity's name. Saving checks the
 * card number, both card pictures and the phone number in that order. A picture that can be read
 * fills in the card number, shown in groups of four. A pass opens BindBankPersonActivity with the
 * card number, the bank list and both picture paths.
 */
package com.seltalix.android.ui.newmain.terminal;

import static com.seltalix.android.AppTestSupport.waitFor;
import static com.seltalix.android.ui.newmain.terminal.TerminalFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.seltalix.android.R;
import com.seltalix.android.entity.BaseSelecterMode;
import com.seltalix.android.ui.newmain.activation.BindBankPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonBankCardActivityTest {

    @Test
    public void bankCardNeedsIdentityThenReadsTheCardChecksItAndGoesOnToBinding() throws Exception {
        ActivityController<PeofitActivity> hub = hub("13900000703");
        hub.get().findViewById(R.id.to_license).performClick();
        // Before identity is complete the row only shows a toast and opens nothing.
        assertEquals("请先完善身份信息", ShadowToast.getTextOfLatestToast());
        identity(hub);

        hub.get().findViewById(R.id.to_license).performClick();
        PersonBankCardActivity card = open(hub.get(), PersonBankCardActivity.class);
        assertEquals("13900000703", text(card, R.id.edit_name_bank));
        card.findViewById(R.id.btn_ensure).performClick();
        // An empty card number is the first thing refused.
        assertEquals("银行卡号不合法", ShadowToast.getTextOfLatestToast());
        type(card, R.id.user_card, "62220212");
        card.findViewById(R.id.btn_ensure).performClick();
        // With a number typed in, the missing card pictures are reported next.
        assertEquals("请上传银行卡正反面照片", ShadowToast.getTextOfLatestToast());

        pick(card, R.id.pfv_bank_card, picture(null));
        waitFor(() -> "未识别到银行卡信息，请手动填写".equals(ShadowToast.getTextOfLatestToast()));
        // An unreadable picture leaves the card number field empty.
        assertEquals("", text(card, R.id.user_card));
        pick(card, R.id.pfv_bank_card, picture(CARD));
        // A picture of CARD fills the field with its digits shown in groups of four.
        waitFor(() -> "6222 0212 3456 7890 123".equals(text(card, R.id.user_card)));
        pick(card, R.id.pfv_bank_card1, picture(null));
        type(card, R.id.user_card_phone, "1391234567");
        card.findViewById(R.id.btn_ensure).performClick();
        // A 10-digit phone number is refused. The same digits with an eleventh one added are
        // accepted below.
        assertEquals("请输入正确的法人手机号", ShadowToast.getTextOfLatestToast());

        type(card, R.id.user_card_phone, "13912345678");
        card.findViewById(R.id.btn_ensure).performClick();
        Intent bind = open(card, BindBankPersonActivity.class).getIntent();
        // The binding page receives the card number without the display spaces, along with the
        // four-bank list and both uploaded picture paths.
        assertEquals(CARD, bind.getStringExtra("cardNum"));
        assertEquals(4, ((List<BaseSelecterMode>) bind.getSerializableExtra("bankList")).size());
        assertTrue(bind.getStringExtra("image1").contains("terminal/oss/") && bind.getStringExtra("image2").contains("terminal/oss/"));
    }
}
