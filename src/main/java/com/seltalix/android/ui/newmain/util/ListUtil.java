package com.seltalix.android.ui.newmain.util;

import com.seltalix.android.ui.shop.bean.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home shortcut icons that the splash loads.
 */
public class ListUtil {

    private static List<WordBean> list = new ArrayList<>();

    public static void setList(List<WordBean> words) {
        list = words;
    }
}
