/*
 * Updates a bucket's settings. A short constructor delegates to the full one with null for the
 * referer, cname, reserved-attribute, CORS-rule, black-referer and video-info values, for callers
 * that set only path, modflag, access flag and business attribute. getNetworkRequest passes all
 * ten stored values to the request in a fixed order. onResponse stores the reply and copies its
 * ret and msg onto the NetworkResponse. It then tells a non-null listener of success on ret zero
 * or failure with ret and msg, and calls the base onResponse.
 */
package com.tencent.upload.task.impl;

import FileCloud.BucketCorsRule;
import FileCloud.BucketUpdateRsp;
import FileCloud.BucketVideoInfo;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.BucketUpdateRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;
import java.util.Map;

public class BucketUpdateTask extends CommandTask {
    private String mPath;
    private int mModflag;
    private int Eauth;
    private String mBiz_attr;
    private ArrayList<String> mRefers = null;
    private ArrayList<String> mCnames = null;
    private Map<String,String> mReserved_attrs = null;
    private ArrayList<BucketCorsRule> mCors_rules = null;
    private ArrayList<String> mBlackrefers = null;
    private BucketVideoInfo mBucket_video_info = null;
    private IListener mListener = null;
    private BucketUpdateRsp mActionResponse = null;
    private final Const.FileType mFileType;

    public BucketUpdateTask(Const.FileType fileType, String bucketName, String path, int modFlag, int eAuth, String bizAttr, IListener listener) {
        // The six nulls fill refers, cnames, reserved_attrs, cors_rules, blackrefers and videoInfo
        // in that order; the listener reaches super through the full constructor.
        this(fileType, bucketName, path, modFlag, eAuth, bizAttr, null, null, null, null, null, null, listener);
    }

    /**
     * Every reference argument is stored as given, with no null checks or copies, so the caller's
     * own lists and map are the ones placed in the request.
     */
    public BucketUpdateTask(Const.FileType fileType, String bucketName, String path, int modFlag, int eAuth, String bizAttr, ArrayList<String> refers, ArrayList<String> cnames, Map<String,String> reserved_attrs, ArrayList<BucketCorsRule> cors_rules, ArrayList<String> blackrefers, BucketVideoInfo videoInfo, IListener listener) {

        super(listener);
        mFileType = fileType;
        setBucket(bucketName);
        mPath = path;
        mModflag = modFlag;
        Eauth = eAuth;
        mBiz_attr = bizAttr;
        mRefers = refers;
        mCnames = cnames;
        mReserved_attrs = reserved_attrs;
        mCors_rules = cors_rules;
        mBlackrefers = blackrefers;
        mBucket_video_info = videoInfo;
        mListener = listener;
    }

    public BucketUpdateRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        // Order matters: mRefers, mCnames and mBlackrefers are all ArrayList<String>, so swapping
        // two of them still compiles but sends each list as the wrong field.
        return new BucketUpdateRequest(mPath, mModflag, Eauth, mBiz_attr, mRefers, mCnames, mReserved_attrs, mCors_rules, mBlackrefers, mBucket_video_info);
    }

    @Override
    public String getTag() {
        return "BucketUpdateTask";
    }

    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        mActionResponse = (BucketUpdateRsp)rsp.getReply();
        if (mActionResponse != null) {
            // Written before super.onResponse so the response object it receives carries the
            // reply's own result code and message.
            rsp.ret = mActionResponse.result.ret;
            rsp.msg = mActionResponse.result.msg;
            if (mListener != null) {
                if (mActionResponse.result.ret==0) {
                    mListener.onSuccess(new CmdTaskRsp(mActionResponse));
                } else {
                    mListener.onFailure(mActionResponse.result.ret, mActionResponse.result.msg);
                }
            }
        }
        super.onResponse(request, rsp);
    }

    public static interface IListener extends ICmdListener<CmdTaskRsp> {

    }

    /**
     * Success carries only ret and msg; the full reply is available through getResponse.
     */
    public static final class CmdTaskRsp extends ITaskRsp {
        public CmdTaskRsp(BucketUpdateRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
        }
    }
}
