/*
 * Builds the bucket_update command: the constructor copies its ten arguments into public fields,
 * and the reply is read as BucketUpdateRsp. Gson writes each field under its own name, so the
 * snake_case names reach the server as they stand. Only the settings whose bit is set in modflag
 * are to be replaced. For example, modflag 2 | 32 = 34 marks biz_attr and cors_rules, and the
 * other fields may stay at their defaults.
 */
package com.tencent.upload.c.a;

import FileCloud.BucketCorsRule;
import FileCloud.BucketUpdateRsp;
import FileCloud.BucketVideoInfo;

import com.tencent.upload.c.NetworkRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Request of the bucket update command. path is the bucket's path; modflag has a bit for each
 * setting to replace: 1 eauth, 2 biz_attr, 4 refers, 8 cnames, 16 reserved_attrs, 32 cors_rules,
 * 64 blackrefers, 128 video_info.
 */
public class BucketUpdateRequest extends NetworkRequest {
    public String path;
    public int modflag;
    public int eauth;
    public String biz_attr;
    public ArrayList<String> refers;
    public ArrayList<String> cnames;
    public Map<String, String> reserved_attrs;
    public ArrayList<BucketCorsRule> cors_rules;
    public ArrayList<String> blackrefers;
    public BucketVideoInfo video_info;

    /**
     * The lists, map and video info are stored by reference, so later changes made through the
     * caller's objects show up in this request.
     */
    public BucketUpdateRequest(String path, int modFlag, int eauth, String bizAttr, ArrayList<String> refers, ArrayList<String> cnames,
            Map<String, String> reservedAttrs, ArrayList<BucketCorsRule> corsRules, ArrayList<String> blackRefers,
            BucketVideoInfo videoInfo) {
        super("bucket_update", BucketUpdateRsp.class);
        this.path = path;
        this.modflag = modFlag;
        this.eauth = eauth;
        this.biz_attr = bizAttr;
        this.refers = refers;
        this.cnames = cnames;
        this.reserved_attrs = reservedAttrs;
        this.cors_rules = corsRules;
        this.blackrefers = blackRefers;
        this.video_info = videoInfo;
    }
}
