package com.seltalix.android.ui.newmain.activation;

import com.seltalix.android.entity.BasePicture;

import java.util.ArrayList;
import java.util.List;

/**
 * An application page with pictures: list holds them, viewId is the view whose picture is picked.
 */
public class BasePopActivity extends DBUpdateActivity {

    protected List<BasePicture> list = new ArrayList<>();
    protected int viewId;
}
