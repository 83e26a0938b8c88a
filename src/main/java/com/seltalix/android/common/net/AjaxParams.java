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

    public AjaxParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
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
