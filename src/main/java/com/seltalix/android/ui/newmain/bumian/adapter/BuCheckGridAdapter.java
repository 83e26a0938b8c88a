/*
 * Adds nothing to BUCheckAdapter: same cells, binding and tap, under another type.
 */
package com.seltalix.android.ui.newmain.bumian.adapter;

import android.app.Activity;

import com.seltalix.android.ui.newmain.Bean.RecommendBean;

import java.util.List;

/**
 * The horizontal row of goods (slot 112).
 */
public class BuCheckGridAdapter extends BUCheckAdapter {

    public BuCheckGridAdapter(Activity activity, List<RecommendBean.CommsBean> list) {
        super(activity, list);
    }
}
