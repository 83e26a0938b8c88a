package com.seltalix.android.ui.newmain.activation.bean;

/**
 * A picture of the form: tag is the id of the view it belongs to, storePath the file on the phone,
 * ossPath where it was uploaded ("" until then).
 */
public class BasePicture {

    private long tag;
    private String id;
    private String storePath;
    private String ossPath;

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }
}
