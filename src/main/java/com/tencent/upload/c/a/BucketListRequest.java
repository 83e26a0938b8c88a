package com.tencent.upload.c.a;

import FileCloud.BucketListRsp;

import com.tencent.upload.c.NetworkRequest;

/**
 * Request of the bucket list command: at most num entries under path, in path order (reversed
 * when order is true), going on after the path given as context ("" or null: from the start).
 */
public class BucketListRequest extends NetworkRequest {
    public String path;
    public long num;
    public boolean order;
    public String context;

    public BucketListRequest(String startPath, long num, boolean order, String content) {
        super("bucket_list", BucketListRsp.class);
        this.path = startPath;
        this.num = num;
        this.order = order;
        this.context = content;
    }
}
