/*
 * Lists a bucket's entries by passing a start path, a count, an order flag and a content string to
 * the request built in getNetworkRequest. The constructor overwrites every default field value, so
 * a null argument reaches the request as null. onResponse stores the reply and copies its ret and
 * msg onto the NetworkResponse. A non-null listener then gets the info list on ret zero, or ret
 * and msg otherwise, before the base onResponse runs.
 */
package com.tencent.upload.task.impl;

import FileCloud.BucketInfo;
import FileCloud.BucketListRsp;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.BucketListRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;

public class BucketListTask extends CommandTask {
    private String mStartpath = "";
    private long mNum = 0;
    private boolean mOrder = false;
    private String mContent = "";
    private BucketListRsp mActionResponse = null;
    private IListener mListener = null;
    private final Const.FileType mFileType;

    public BucketListTask(Const.FileType fileType, String bucketName, String startPath, long num, boolean order, String content, IListener listener) {
        super(listener);
        mFileType = fileType;
        setBucket(bucketName);
        mNum = num;
        mOrder = order;
        mContent = content;
        mStartpath = startPath;
        mListener = listener;
    }

    public BucketListRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        // Both strings are positional: swapping mStartpath and mContent would still compile but
        // would send each value in the other's place.
        return new BucketListRequest(mStartpath, mNum, mOrder, mContent);
    }

    @Override
    public String getTag() {
        return "BucketListTask";
    }

    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        mActionResponse = (BucketListRsp)rsp.getReply();
        if (mActionResponse != null) {
            // Set before the listener call and before super.onResponse, so both see the reply's
            // result on rsp.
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

    public static final class CmdTaskRsp extends ITaskRsp {
        /**
         * Holds the reply's own info list, not a copy.
         */
        public ArrayList<BucketInfo> infos;

        public CmdTaskRsp(BucketListRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
            infos = rsp.infos;
        }
    }

    public static interface IListener extends ICmdListener<CmdTaskRsp> {

    }
}
