package com.seltalix.android.ui.newmain.baopin.adapter;

import android.app.Activity;

import com.seltalix.android.ui.newmain.Bean.RecommendBean;

import java.util.List;

/**
 * The JD goods grid: cells as in BaoAdapter.
 */
public class BaoJdAdapter extends BaoAdapter {

    public BaoJdAdapter(Activity activity, List<RecommendBean.CommsBean> list) {
        super(activity, list);
    }
}
