package com.seltalix.android.entity;

import java.io.Serializable;

/**
 * A choice of the bank pages: a bank (bankType is its code) or one of its branches (joinLineNumber).
 */
public class BaseSelecterMode implements Serializable {

    private String bankType;
    private String bankName;
    private String joinLineNumber;
    private String branchName;

    public String getBankType() {
        return bankType;
    }

    public String getBankName() {
        return bankName;
    }

    public String getJoinLineNumber() {
        return joinLineNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
