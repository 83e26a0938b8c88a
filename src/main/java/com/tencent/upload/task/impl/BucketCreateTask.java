/*
 * Creates a bucket. The constructor records an access flag, referer and cname lists and a business
 * attribute, which getNetworkRequest passes to the request in that order. When a reply arrives,
 * onResponse stores it and writes its ret and msg onto the NetworkResponse. If a listener was
 * given, it reports success with the creation time and path for ret zero, or failure with ret and
 * msg otherwise. The base onResponse then runs in every case.
 */
package com.tencent.upload.task.impl;

import FileCloud.BucketCreateRsp;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.BucketCreateRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.List;

public class BucketCreateTask extends CommandTask {
    private int mEauth;
    private List<String> mRefers = null;
    private List<String> mCname = null;
    private String mBiz_attr;
    private IListener mListener = null;
    private BucketCreateRsp mActionResponse = null;
    private Const.FileType mFileType;

    /**
     * The listener may be null; onResponse checks it before any callback, while super still
     * receives it.
     */
    public BucketCreateTask(Const.FileType fileType, String bucketName, int eAuth, List<String> refers, List<String> cname,
            String bizAttr, IListener listener) {
        super(listener);
        mEauth = eAuth;
        setBucket(bucketName);
        mRefers = refers;
        mCname = cname;
        mBiz_attr = bizAttr;
        mListener = listener;
        mFileType = fileType;
    }

    public BucketCreateRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        return new BucketCreateRequest(mEauth, mRefers, mCname, mBiz_attr);
    }

    @Override
    public String getTag() {
        return "BuckerCreateTask";
    }

    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        mActionResponse = (BucketCreateRsp)rsp.getReply();
        if (mActionResponse != null) {
            // Copying the reply's ret and msg onto rsp means the NetworkResponse handed to
            // super.onResponse carries the server's own result code and message.
            rsp.ret = mActionResponse.result.ret;
            rsp.msg = mActionResponse.result.msg;
            // With a null listener the reply is still stored and its result still copied onto rsp;
            // only the callback is skipped.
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
     * Success payload: ctime and path are taken directly from the reply.
     */
    public static final class CmdTaskRsp extends ITaskRsp {
        public long ctime;
        public String path;

        public CmdTaskRsp(BucketCreateRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
            ctime = rsp.ctime;
            path = rsp.path;
        }
    }
}
