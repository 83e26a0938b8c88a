/*
 * Lets the user pick an expiry date or the fixed long-term value and returns either one as the
 * "date" extra, closing the page. Both buttons go through back, so the key and result code stay
 * the same.
 */
package com.seltalix.android.ui.newmain.activation;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.seltalix.android.R;
import com.seltalix.android.ui.BaseActivity;

import java.util.Locale;

/**
 * Picks the end of a card's validity: a date, or long-term (2099-12-31). Answers "date" (yyyy-MM-dd).
 */
public class LicenseLimiteDateActivity extends BaseActivity {

    private DatePicker datePicker;

    @Override
    public void init() {
        setContentView(R.layout.activity_license_date);
        datePicker = findViewById(R.id.date_picker);
    }

    @Override
    public void listener() {
        topInfoSet(getIntent().getStringExtra("titile") + "有效期", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                // Back returns no result, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.date_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("2099-12-31");
            }
        });
        findViewById(R.id.date_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, so 1 is added; the padding turns month index 2 and
                // day 5 into -03-05.
                back(String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
            }
        });
    }

    private void back(String date) {
        setResult(RESULT_OK, new Intent().putExtra("date", date));
        finish();
    }
}
