/*
 * Builds, shows and returns CustomDialog prompts from the dialog_prompt and dialog_password
 * layouts. The showPromptDialog overloads all delegate to showPromptDialogIcon with icon 0; the
 * shorter ones pass no old dialog and, in the shortest, no hint. Each button tap first dismisses
 * the dialog, then reports which button was tapped. The private setText helper fills every text
 * view and hides it when its text is empty, so a prompt can show one, two or three buttons.
 */
package com.seltalix.android.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.views.CustomDialog;

/**
 * Prompt dialogs with up to three buttons (a button without text is hidden), and a password input.
 */
public class DialogUtil {

    /**
     * At most one of these runs per tap, always after the dialog is dismissed, and none runs when
     * the click passed in is null.
     */
    public interface OnMenuClick {
        void onRightMenuClick();

        void onLeftMenuClick();

        void onCenterMenuClick();
    }

    public static Dialog showPromptDialog(Activity activity, String title, String msg, String left, String center,
                                          String right, OnMenuClick click) {
        return showPromptDialogIcon(null, activity, title, msg, left, center, right, click, null, 0);
    }

    public static Dialog showPromptDialog(Activity activity, String title, String msg, String left, String center,
                                          String right, OnMenuClick click, String hint) {
        return showPromptDialogIcon(null, activity, title, msg, left, center, right, click, hint, 0);
    }

    public static Dialog showPromptDialog(Dialog old, Activity activity, String title, String msg, String left,
                                          String center, String right, OnMenuClick click, String hint) {
        return showPromptDialogIcon(old, activity, title, msg, left, center, right, click, hint, 0);
    }

    /** Closes old, then shows the prompt; hint is a second line under the message, icon a drawable (0: none). */
    public static Dialog showPromptDialogIcon(Dialog old, Activity activity, String title, String msg, String left,
                                              String center, String right, final OnMenuClick click, String hint, int icon) {
        // Passing back the dialog a previous call returned replaces that prompt instead of
        // stacking a second one over it; a closed or null old dialog is ignored.
        if (old != null && old.isShowing()) old.dismiss();
        final CustomDialog dialog = new CustomDialog(activity, R.style.custom_dialog, R.layout.dialog_prompt);
        View v = dialog.getCustomView();
        setText(v, R.id.dialog_title, title);
        setText(v, R.id.dialog_msg, msg);
        setText(v, R.id.dialog_hint, hint);
        ImageView iv = v.findViewById(R.id.dialog_icon);
        // With icon 0 the icon view keeps whatever visibility the layout gives it.
        if (icon != 0) {
            iv.setImageResource(icon);
            iv.setVisibility(View.VISIBLE);
        }
        int[] ids = {R.id.dialog_left, R.id.dialog_center, R.id.dialog_right};
        String[] texts = {left, center, right};
        // Index 0, 1, 2 pairs left, center and right ids with their texts; for example, only right
        // text yields a single visible right button, since setText hides the other two.
        for (int i = 0; i < 3; i++) {
            // The loop index is copied to a final local so each anonymous listener captures its
            // own button's position.
            final int which = i;
            TextView btn = setText(v, ids[i], texts[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing before the null check closes the dialog even when no click
                    // handler was passed.
                    dialog.dismiss();
                    if (click == null) return;
                    if (which == 0) click.onLeftMenuClick();
                    else if (which == 1) click.onCenterMenuClick();
                    else click.onRightMenuClick();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /** Asks for a password; callback.callback(Object) receives the text entered. */
    public static Dialog showPasswordinputDialgo(Dialog old, Activity activity, String title, String btnText,
                                                 final AbstractCallback callback) {
        if (old != null && old.isShowing()) old.dismiss();
        final CustomDialog dialog = new CustomDialog(activity, R.style.custom_dialog, R.layout.dialog_password);
        View v = dialog.getCustomView();
        setText(v, R.id.dialog_title, title);
        final EditText input = v.findViewById(R.id.dialog_input);
        setText(v, R.id.dialog_right, btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // callback is called without a null check, so it must not be null; the entered
                // text is passed as-is, possibly empty.
                callback.callback((Object) input.getText().toString());
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Views with null or empty text become GONE and take no space; others become VISIBLE. The view
     * is returned so callers can attach a listener, and the id must exist in the dialog's layout.
     */
    private static TextView setText(View parent, int id, String text) {
        TextView tv = parent.findViewById(id);
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return tv;
    }
}
