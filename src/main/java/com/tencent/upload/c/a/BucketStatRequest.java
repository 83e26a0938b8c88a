/*
 * Carries the bucket_stat command's single flag; the reply is read as BucketStatRsp.
 */
package com.tencent.upload.c.a;

import FileCloud.BucketStatRsp;

import com.tencent.upload.c.NetworkRequest;

/**
 * Request of the bucket stat command.
 */
public class BucketStatRequest extends NetworkRequest {
    public int flag;

    public BucketStatRequest(int flag) {
        super("bucket_stat", BucketStatRsp.class);
        this.flag = flag;
    }
}
