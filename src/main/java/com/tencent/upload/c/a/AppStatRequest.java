package com.tencent.upload.c.a;

import FileCloud.AppStatRsp;

import com.tencent.upload.c.NetworkRequest;

/**
 * Request of the app stat command; the bucket alone names what is read.
 */
public class AppStatRequest extends NetworkRequest {
    public AppStatRequest() {
        super("app_stat", AppStatRsp.class);
    }
}
