/*
 * Reformats a field after every edit: non-digits are stripped, the digits are cut to maxLength and
 * regrouped in fours separated by spaces. The watcher is attached only through bind.
 */
package com.seltalix.android.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number field to digits in groups of four, at most maxLength digits.
 */
public class BankCardTextWatcher implements TextWatcher {

    private final int maxLength;
    /**
     * Set while this watcher rewrites the text, because replace() fires afterTextChanged again and
     * that nested call must do nothing.
     */
    private boolean formatting;

    private BankCardTextWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    public static void bind(EditText editText, int maxLength) {
        editText.addTextChangedListener(new BankCardTextWatcher(maxLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // For example, "6222a81" keeps "622281" and becomes "6222 81"; with maxLength 19, a
        // twentieth digit is dropped.
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > maxLength) {
            digits = digits.substring(0, maxLength);
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before digits 4, 8, 12 and so on, never at the start or end.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Replacing only on a difference keeps an already formatted text untouched and ends the
        // edit cycle.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
