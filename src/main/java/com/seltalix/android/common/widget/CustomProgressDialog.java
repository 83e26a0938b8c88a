package com.seltalix.android.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.RikkaLoadingView;

public class CustomProgressDialog extends Dialog {

    /**
     * These statics hold the dialog and views from the latest createDialog() call, and each call
     * replaces them. So setMessage() on any instance changes the latest dialog's text and returns
     * that dialog.
     */
    private static CustomProgressDialog customProgressDialog = null;
    Context context = null;
    private static TextView tvMsg;
    private static RelativeLayout layout;
    private static RikkaLoadingView loading_view;
    private static ImageView imageView;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
        // The constructors make the dialog non-cancelable, but both factories then set it
        // cancelable.
        setCancelable(false);

    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        layout = (RelativeLayout) customProgressDialog.findViewById(R.id.layout);
        imageView = (ImageView) customProgressDialog.findViewById(R
                .id.loadingImageView);
        loading_view = (RikkaLoadingView) customProgressDialog.findViewById(R.id.loading_view);
        // Only this factory starts loading_view. The other one animates imageView instead and
        // leaves layout and loading_view from an earlier call.
        loading_view.startAnim();
        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }


    public static CustomProgressDialog createDialog(Context context, boolean asTree) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        if (asTree) {
            imageView.setImageResource(R.drawable.loading_tree);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(Color.WHITE);
        }
        // The image's drawable must be an AnimationDrawable, both the default one and
        // loading_tree, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

    }


    public CustomProgressDialog setTitile(String strTitle) {


        return customProgressDialog;
    }


    public CustomProgressDialog setMessage(String strMessage) {

        // tvMsg is null until the first createDialog() call, and until then the message is
        // ignored.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }
}
