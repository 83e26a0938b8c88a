package com.seltalix.android.entity;

import java.util.List;

/**
 * The bank list answer: the banks to choose from.
 */
public class UserInfo {

    private List<BaseSelecterMode> models;

    public List<BaseSelecterMode> getModels() {
        return models;
    }
}
