package com.seltalix.android.common.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a FinalHttp request.
 */
public class AjaxParams {

    protected final Map<String, String> urlParams = new LinkedHashMap<>();

    public AjaxParams() {
    }

    /** The gateway's form fields from a map of parameters (values sent as text; nulls left out). */
    public static AjaxParams getSignParams(Map<String, Object> params, boolean sign) {
        AjaxParams ajaxParams = new AjaxParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            ajaxParams.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return ajaxParams;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        return urlParams.toString();
    }
}
