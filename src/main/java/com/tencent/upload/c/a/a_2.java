package com.tencent.upload.c.a;

import FileCloud.AppStatRsp;

/**
 * Request of the app stat command; the bucket alone names what is read.
 */
public class a_2 extends com.tencent.upload.c.a_2 {
    public a_2() {
        super("app_stat", AppStatRsp.class);
    }
}
