package com.seltalix.android.ui.bu;

import com.seltalix.android.common.net.AjaxParams;

import java.util.Map;

/**
 * The form fields of a request to the BU service.
 */
public class BUAjaxParams {

    public static AjaxParams getSignParams(Map<String, Object> map) {
        return AjaxParams.getSignParams(map, false);
    }
}
