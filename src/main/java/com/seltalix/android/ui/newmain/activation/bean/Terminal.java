/*
 * Holds the identity part of the application: three picture fields used directly as public fields,
 * plus the holder's ID number, name, ID expiry and phone behind getters and setters, none of which
 * validate.
 */
package com.seltalix.android.ui.newmain.activation.bean;

/**
 * The identity part of a terminal-merchant application, kept on the phone until it is submitted.
 */
public class Terminal {

    public String cardImage1;
    public String cardImage2;
    public String cardImage3;
    private String settleIdcard;
    private String settleIdcardName;
    /**
     * A plain string; nothing here checks its format, so whatever the caller sets is stored.
     */
    private String settleIdcardExpiryTime;
    private String settleIdPhone;

    public String getSettleIdcard() {
        return settleIdcard;
    }

    public void setSettleIdcard(String settleIdcard) {
        this.settleIdcard = settleIdcard;
    }

    public String getSettleIdcardName() {
        return settleIdcardName;
    }

    public void setSettleIdcardName(String settleIdcardName) {
        this.settleIdcardName = settleIdcardName;
    }

    public String getSettleIdcardExpiryTime() {
        return settleIdcardExpiryTime;
    }

    public void setSettleIdcardExpiryTime(String settleIdcardExpiryTime) {
        this.settleIdcardExpiryTime = settleIdcardExpiryTime;
    }

    public String getSettleIdPhone() {
        return settleIdPhone;
    }

    public void setSettleIdPhone(String settleIdPhone) {
        this.settleIdPhone = settleIdPhone;
    }
}
