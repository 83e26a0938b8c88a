/*
 * Builds a cancelable, centred loading dialog from one layout through two static factories.
 * createDialog(Context) starts the custom loading view, while createDialog(Context, boolean)
 * starts the image's frame animation and, when asTree is true, swaps in another drawable and white
 * 13sp text. Both factories fill in the view fields of the dialog they return, and setMessage()
 * then uses them.
 */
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
     * Each dialog holds its own views, set by the createDialog() call that built it, so nothing
     * outlives a closed screen's dialog. setMessage() changes this dialog's text and returns it.
     */
    Context context = null;
    private TextView tvMsg;
    private RelativeLayout layout;
    private RikkaLoadingView loading_view;
    private ImageView imageView;

    /**
     * Both constructors make the dialog non-cancelable; the factories switch that back to true.
     */
    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(false);

    }

    /**
     * Both factories use this constructor with the CustomProgressDialog style; context is stored
     * only by the one-argument constructor.
     */
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        // Changing the window's attributes object in place centres the dialog.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        customProgressDialog.layout = (RelativeLayout) customProgressDialog.findViewById(R.id.layout);
        customProgressDialog.imageView = (ImageView) customProgressDialog.findViewById(R
                .id.loadingImageView);
        customProgressDialog.loading_view = (RikkaLoadingView) customProgressDialog.findViewById(R.id.loading_view);
        // Only this factory starts loading_view. The other one animates imageView instead and
        // leaves layout and loading_view unset.
        customProgressDialog.loading_view.startAnim();
        // Overrides the constructor's false so the back key can close the dialog.
        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }


    public static CustomProgressDialog createDialog(Context context, boolean asTree) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvMsg = customProgressDialog.tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        ImageView imageView = customProgressDialog.imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        if (asTree) {
            // asTree changes the frames and the message style; false keeps the layout's own image
            // and text style.
            imageView.setImageResource(R.drawable.loading_tree);
            tvMsg.setTextSize(13);
            tvMsg.setTextColor(Color.WHITE);
        }
        // The image's drawable must be an AnimationDrawable, whether from the layout or from
        // loading_tree, or this cast throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        customProgressDialog.setCancelable(true);
        return customProgressDialog;
    }


    public CustomProgressDialog setTitile(String strTitle) {


        return this;
    }


    public CustomProgressDialog setMessage(String strMessage) {

        // tvMsg is null in a dialog that no createDialog() call built, and there the message is
        // ignored.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }
}
