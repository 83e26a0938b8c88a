/*
 * A Dialog with the given theme whose content is inflated from a layout id. getCustomView hands
 * back that view so callers can find its children.
 */
package com.seltalix.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog showing the given layout.
 */
public class CustomDialog extends Dialog {

    private final View customView;

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // With a null parent, the root's layout_ attributes have no parent to apply them.
        customView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
