/*
 * Holds one image address and its type string, each read and set through plain accessors.
 */
package com.seltalix.android.ui.bureau.bean;

/**
 * A merchant picture and its type.
 */
public class O2OImageBean {

    private String type;
    private String imgUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
