package com.seltalix.android.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seltalix.android.R;

/**
 * Image display settings shared by the pages.
 */
public class ConfigUtils {

    /** Banner pictures: the default banner while loading or on failure, cached in memory and on disk. */
    public static DisplayImageOptions options_head_bg = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_default_img)
            .showImageForEmptyUri(R.drawable.banner_default_img)
            .showImageOnFail(R.drawable.banner_default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
