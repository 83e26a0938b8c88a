package com.tencent.upload.c.a;

import FileCloud.BucketCreateRsp;

import com.tencent.upload.c.NetworkRequest;

import java.util.List;

/**
 * Request of the bucket create command: auth flag, referers, cnames and attribute string.
 */
public class BucketCreateRequest extends NetworkRequest {
    public int eauth;
    public List<String> refers;
    public List<String> cnames;
    public String biz_attr;

    public BucketCreateRequest(int eauth, List<String> refers, List<String> cname, String bizAttr) {
        super("bucket_create", BucketCreateRsp.class);
        this.eauth = eauth;
        this.refers = refers;
        this.cnames = cname;
        this.biz_attr = bizAttr;
    }
}
