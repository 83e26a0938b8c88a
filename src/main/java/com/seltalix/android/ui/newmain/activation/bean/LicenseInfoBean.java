package com.seltalix.android.ui.newmain.activation.bean;

import com.seltalix.android.entity.DBModle;
import com.seltalix.android.ui.bureau.bean.O2OImageBean;

import java.util.List;

/**
 * A merchant licence record with its pictures by type.
 */
public class LicenseInfoBean extends DBModle {

    public List<O2OImageBean> o2oMerchantImgList;

    public List<O2OImageBean> getO2oMerchantImgList() {
        return o2oMerchantImgList;
    }
}
