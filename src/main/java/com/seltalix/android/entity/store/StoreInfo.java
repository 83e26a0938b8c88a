package com.seltalix.android.entity.store;

/**
 * One red packet: its name, amount and valid dates, its state ("0" available, "1" used,
 * "2" expired) and, once used, the shop, order and time of use.
 */
public class StoreInfo {

    public String redBagName;
    public String redBagMoney;
    public String startTime;
    public String endTime;
    public String status;
    public String shopName;
    public String orderNo;
    public String useTime;
}
