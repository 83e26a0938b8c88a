package com.tencent.upload.c.a;

import FileCloud.AppKeyPair;
import FileCloud.AppUpdateRsp;

import java.util.ArrayList;

/**
 * Request of the app update command: the key pairs that replace the bucket's.
 */
public class b extends com.tencent.upload.c.a_2 {
    public ArrayList<AppKeyPair> keys;

    public b(ArrayList<AppKeyPair> keys) {
        super("app_update", AppUpdateRsp.class);
        this.keys = keys;
    }
}
