/*
 * Carries one settlement card's details as plain fields behind getter and setter pairs. No setter
 * checks or converts its value, so null, empty or malformed input is stored as given. Every string
 * starts null and isCustom starts at 0 until set.
 */
package com.seltalix.android.ui.newmain.activation.bean;

/**
 * One settlement card with its bank, place and branch (isCustom 1: the branch name was typed in).
 */
public class RegisterBankBean {

    /**
     * Kept as a string, so leading zeros and any length survive unchanged.
     */
    private String cardNo;
    private String bankName;
    private String bankCode;
    private String subBranch;
    /**
     * provincial and provinceName, like municipal and municipalName, are set separately, and
     * nothing keeps each pair consistent.
     */
    private String provincial;
    private String provinceName;
    private String municipal;
    private String municipalName;
    private String subBranchAdress;
    private String customBankName;
    /**
     * Stored as text; no format is enforced.
     */
    private String bankPhone;
    /**
     * An int, so a bean never given a value reads 0 rather than null.
     */
    private int isCustom;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getSubBranch() {
        return subBranch;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public String getProvincial() {
        return provincial;
    }

    public void setProvincial(String provincial) {
        this.provincial = provincial;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getMunicipal() {
        return municipal;
    }

    public void setMunicipal(String municipal) {
        this.municipal = municipal;
    }

    public String getMunicipalName() {
        return municipalName;
    }

    public void setMunicipalName(String municipalName) {
        this.municipalName = municipalName;
    }

    public String getSubBranchAdress() {
        return subBranchAdress;
    }

    public void setSubBranchAdress(String subBranchAdress) {
        this.subBranchAdress = subBranchAdress;
    }

    public String getCustomBankName() {
        return customBankName;
    }

    public void setCustomBankName(String customBankName) {
        this.customBankName = customBankName;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public int getIsCustom() {
        return isCustom;
    }

    /**
     * Any int is accepted; only 1 carries the meaning noted on the class.
     */
    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }
}
