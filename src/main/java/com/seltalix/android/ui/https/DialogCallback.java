/*
 * Drives one OkGo request's feedback: onStart shows a progress dialog if one was made, onFinish
 * dismisses it, and onError toasts a timeout message when showError is set. convertResponse turns
 * the body into T with Gson, and each subclass supplies onSuccess. OkGoUtil sets showError before
 * it starts the request.
 */
package com.seltalix.android.ui.https;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.widget.CustomProgressDialog;

/**
 * OkGo callback that parses the JSON body into its type argument and, when asked, shows the
 * progress dialog while the request runs.
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private final Context context;
    private CustomProgressDialog dialog;
    /**
     * Package-private so OkGoUtil can set it just before execute; it stays false for a callback
     * started any other way.
     */
    boolean showError;

    public DialogCallback(Context context, boolean showDialog) {
        this.context = context;
        // A dialog is only made for an Activity context, which is what makes the Activity cast in
        // onStart hold.
        if (showDialog && context instanceof Activity) {
            dialog = CustomProgressDialog.createDialog(context);
        }
    }

    @Override
    public void onStart(Request<T> request) {
        // The dialog is not shown once the Activity is finishing.
        if (dialog != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(Response<T> response) {
        if (showError && context != null) {
            Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads the body as a character stream and parses it into the type that
        // AjaxCallBack.typeArgument reports for this callback.
        return new Gson().fromJson(response.body().charStream(), AjaxCallBack.typeArgument(this));
    }
}
