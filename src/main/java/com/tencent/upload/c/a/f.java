package com.tencent.upload.c.a;

import FileCloud.BucketStatRsp;

/**
 * Request of the bucket stat command.
 */
public class f extends com.tencent.upload.c.a_2 {
    public int flag;

    public f(int flag) {
        super("bucket_stat", BucketStatRsp.class);
        this.flag = flag;
    }
}
