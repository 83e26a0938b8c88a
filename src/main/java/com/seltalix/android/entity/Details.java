package com.seltalix.android.entity;

import com.seltalix.android.entity.store.StoreInfo;

import java.util.List;

/**
 * The "datas" of a gateway answer that holds one page of red packets.
 */
public class Details {

    public List<StoreInfo> list;
}
