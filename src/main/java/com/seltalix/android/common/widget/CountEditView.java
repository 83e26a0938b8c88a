/*
 * Wraps an inflated EditText and a counter TextView in a vertical LinearLayout, and after every
 * edit sets the counter to how many of MAX_NUM characters remain.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.android.R;

public class CountEditView extends LinearLayout {


    /**
     * The counter is computed from this limit alone, so text longer than 30 characters shows a
     * negative count, such as -6/30 for 36 characters.
     */
    private int MAX_NUM = 30;
    private EditText editText;
    private TextView tvCount;

    public CountEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflated without attaching, then added below with MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.count_edit_view, this, false);

        editText = (EditText) view.findViewById(R.id.text_edit);
        tvCount = (TextView) view.findViewById(R.id.text_count);

        // Starts at 30/30, the value for empty text.
        tvCount.setText(MAX_NUM + "/" + MAX_NUM);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 characters give 18/30.
                int remaining = MAX_NUM - s.toString().length();
                tvCount.setText(remaining + "/" + MAX_NUM);
            }
        });


        addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Treats content as a string resource id, as TextView.setText(int) does, not as a number to
     * display.
     */
    public void setEditText(int content) {
        editText.setText(content);
    }

    public void setEditText(String content) {
        editText.setText(content);
    }

}
