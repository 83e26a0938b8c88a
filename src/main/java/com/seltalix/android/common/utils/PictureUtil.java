package com.seltalix.android.common.utils;

import android.graphics.BitmapFactory;

public class PictureUtil {

    /** Width and height of the picture in this file, without loading it. */
    public static int[] getPicSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
