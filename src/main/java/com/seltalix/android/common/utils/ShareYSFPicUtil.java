/*
 * Turns a card view into a PNG in the app cache and opens the system share chooser on it. The view
 * is drawn when it has a size; otherwise the fallback bitmap given to the constructor is used. A
 * toast reports when no picture exists or when any step of writing or sharing fails.
 */
package com.seltalix.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a card as a picture: the view drawn into a PNG (or, when it was never laid out, the
 * picture given), handed to the system share sheet.
 */
public class ShareYSFPicUtil {

    /**
     * FileProvider.getUriForFile builds the shared file's content URI under this authority.
     */
    public static final String AUTHORITY = "com.seltalix.android.fileprovider";

    private final Context context;
    private final View view;
    private final Bitmap fallback;

    public ShareYSFPicUtil(Context context, View view, Bitmap fallback) {
        this.context = context;
        this.view = view;
        this.fallback = fallback;
    }

    public void newshare() {
        Bitmap picture = fallback;
        // A view that was never laid out has width or height 0, and createBitmap rejects a zero
        // size, so the fallback is kept then.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
        }
        // Null only when the view has no size and no fallback was given.
        if (picture == null) {
            Toast.makeText(context, "分享图片生成失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The same file name is reused, so each share overwrites the previous picture.
            File dir = new File(context.getCacheDir(), "share");
            dir.mkdirs();
            File file = new File(dir, "ysf_share.png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the content URI without its own file access.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, "分享到");
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "分享图片生成失败", Toast.LENGTH_SHORT).show();
        }
    }
}
