package com.seltalix.android.entity;

/**
 * A picture to upload: tag is the id of its view, storePath the file, ossPath where it went.
 */
public class BasePicture {

    private int tag;
    private String storePath;
    private String ossPath;
    private int width;
    private int height;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
