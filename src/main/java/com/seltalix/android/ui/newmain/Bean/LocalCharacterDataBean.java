package com.seltalix.android.ui.newmain.Bean;

import java.util.List;

/**
 * One page of a special-shop category's goods.
 */
public class LocalCharacterDataBean {

    private List<CharacterDataBean> list;

    public List<CharacterDataBean> getList() {
        return list;
    }

    /** A good of the category: name, picture, price and link, as a recommended good has. */
    public static class CharacterDataBean extends RecommendBean.CommsBean {
    }
}
