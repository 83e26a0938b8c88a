package com.seltalix.android.ui.newmain.activation.bean;

import java.util.List;

/**
 * The bank part of an application: the settlement card and the pictures of its two sides.
 */
public class Bank {

    public String bankImage1;
    public String bankImage2;
    private List<RegisterBankBean> bankInfoList;

    public List<RegisterBankBean> getBankInfoList() {
        return bankInfoList;
    }

    public void setBankInfoList(List<RegisterBankBean> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
