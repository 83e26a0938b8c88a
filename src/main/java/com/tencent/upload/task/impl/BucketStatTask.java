/*
 * Fetches a bucket's settings. The constructor takes only a file type, bucket and listener, and
 * getNetworkRequest builds the stat request from mFlag. A reply is stored for getResponse and its
 * ret and msg are written onto the NetworkResponse. A non-null listener then gets either the
 * bucket's times, access flag, referers, cnames, business attribute and CORS rules when ret is
 * zero, or ret and msg otherwise. super.onResponse runs last, including for a null reply.
 */
package com.tencent.upload.task.impl;

import FileCloud.BucketCorsRule;
import FileCloud.BucketStatRsp;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.BucketStatRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;

public class BucketStatTask extends CommandTask {
    private final Const.FileType mFileType;
    private int mFlag;
    private IListener mListener = null;
    private BucketStatRsp mActionResponse = null;

    /**
     * The listener may be null; onResponse then skips callbacks but still stores the reply.
     */
    public BucketStatTask(Const.FileType fileType, String bucketName, IListener listener) {
        super(listener);
        mFileType = fileType;
        setBucket(bucketName);
        mListener = listener;
    }

    public BucketStatRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        return new BucketStatRequest(mFlag);
    }

    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        // A null reply leaves rsp's ret and msg as they were and calls no listener method.
        mActionResponse = (BucketStatRsp)rsp.getReply();
        if (mActionResponse != null) {
            rsp.ret = mActionResponse.result.ret;
            rsp.msg = mActionResponse.result.msg;
            if (mListener != null) {
                // Only a ret of exactly zero counts as success.
                if (mActionResponse.result.ret == 0) {
                    mListener.onSuccess(new CmdTaskRsp(mActionResponse));
                } else {
                    mListener.onFailure(mActionResponse.result.ret, mActionResponse.result.msg);
                }
            }
        }
        super.onResponse(request, rsp);
    }

    /**
     * Each list field shares the reply's list object rather than holding a copy.
     */
    public static final class CmdTaskRsp extends ITaskRsp {
        public long ctime;
        public long mtime;
        public int eauth;
        public ArrayList<String> cnames;
        public ArrayList<String> refers;
        public String biz_attr;
        public ArrayList<BucketCorsRule> cors_rules;

        public CmdTaskRsp(BucketStatRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
            eauth = rsp.eauth;
            ctime = rsp.ctime;
            mtime = rsp.mtime;
            biz_attr = rsp.biz_attr;
            refers = rsp.refers;
            cnames = rsp.cnames;
            cors_rules = rsp.cors_rules;
        }
    }

    public static interface IListener extends ICmdListener<CmdTaskRsp> {

    }
}
