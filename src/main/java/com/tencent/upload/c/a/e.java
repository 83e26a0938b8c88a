package com.tencent.upload.c.a;

import FileCloud.BucketListRsp;

/**
 * Request of the bucket list command: at most num entries under path, in path order (reversed
 * when order is true), going on after the path given as context ("" or null: from the start).
 */
public class e extends com.tencent.upload.c.a_2 {
    public String path;
    public long num;
    public boolean order;
    public String context;

    public e(String startPath, long num, boolean order, String content) {
        super("bucket_list", BucketListRsp.class);
        this.path = startPath;
        this.num = num;
        this.order = order;
        this.context = content;
    }
}
