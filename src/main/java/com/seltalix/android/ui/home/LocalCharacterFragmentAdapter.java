package com.seltalix.android.ui.home;

import android.app.Activity;

import com.seltalix.android.ui.newmain.Bean.LocalCharacterDataBean;
import com.seltalix.android.ui.newmain.baopin.adapter.BaoAdapter;

import java.util.List;

/**
 * A special-shop category's goods: cells as in BaoAdapter; a good's page is titled with the category.
 */
public class LocalCharacterFragmentAdapter extends BaoAdapter {

    public LocalCharacterFragmentAdapter(Activity activity, List<LocalCharacterDataBean.CharacterDataBean> list, String tagStr) {
        super(activity, list, tagStr);
    }
}
