package com.tencent.upload.c.a;

import FileCloud.AppKeyPair;
import FileCloud.AppUpdateRsp;

import com.tencent.upload.c.NetworkRequest;

import java.util.ArrayList;

/**
 * Request of the app update command: the key pairs that replace the bucket's.
 */
public class AppUpdateRequest extends NetworkRequest {
    public ArrayList<AppKeyPair> keys;

    public AppUpdateRequest(ArrayList<AppKeyPair> keys) {
        super("app_update", AppUpdateRsp.class);
        this.keys = keys;
    }
}
