package com.seltalix.android.ui.shop.bean;

/**
 * A home shortcut icon from the icon config.
 */
public class WordBean {
    public String imageUrl;
    public String name;
    public String smallImageUrl;
    public String isShowStarIcon;
}
