package com.seltalix.android.entity;

/**
 * A picture to upload (the form's BasePicture: tag, file, upload address) with its size.
 */
public class BasePicture extends com.seltalix.android.ui.newmain.activation.bean.BasePicture {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
