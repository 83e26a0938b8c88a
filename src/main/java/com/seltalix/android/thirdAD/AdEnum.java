package com.seltalix.android.thirdAD;

/**
 * The ad networks, by the code that the ad configuration names them with (adType).
 */
public enum AdEnum {
    COMMENDAD("0"),
    JUHE("1"),
    CHUAN_SHAN_JIA("2"),
    GUANG_DIAN_TONG("3"),
    TOPON("4"),
    JiDuoXiang("5");

    public final String adCode;

    AdEnum(String adCode) {
        this.adCode = adCode;
    }
}
