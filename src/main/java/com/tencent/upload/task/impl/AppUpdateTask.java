/*
 * Sends an app-update command that carries the key-pair list given to the constructor, then
 * reports the outcome. onResponse stores the reply for getResponse. It calls onSuccess when ret is
 * zero and onFailure with ret and msg otherwise, then hands on to the base onResponse.
 */
package com.tencent.upload.task.impl;

import FileCloud.AppKeyPair;
import FileCloud.AppUpdateRsp;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.AppUpdateRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;

public class AppUpdateTask extends CommandTask {
    private final Const.FileType mFileType;
    private ArrayList<AppKeyPair> mKeys = null;
    private IListener mListener = null;
    private AppUpdateRsp mActionResponse = null;

    public AppUpdateTask(Const.FileType fileType, String bucketName, ArrayList<AppKeyPair> keys, IListener listener) {
        super(listener);
        mFileType = fileType;
        setBucket(bucketName);
        mKeys = keys;
        mListener = listener;
    }

    public AppUpdateRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        // Each call builds a new request from the same mKeys reference held since construction, so
        // the caller's list object is what the request receives.
        return new AppUpdateRequest(mKeys);
    }

    @Override
    public String getTag() {
        return "AppUpdateTask";
    }

    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        mActionResponse = (AppUpdateRsp) rsp.getReply();

        if (mActionResponse != null) {
            if (mActionResponse.result.ret==0) {
                // A successful reply yields only ret and msg in CmdTaskRsp; getResponse gives the
                // full reply.
                mListener.onSuccess(new CmdTaskRsp(mActionResponse));
            } else {
                mListener.onFailure(mActionResponse.result.ret, mActionResponse.result.msg);
            }
        }
        // Runs after the listener call, and also when the reply is null and no listener was
        // called.
        super.onResponse(request, rsp);
    }

    public static interface IListener extends ICmdListener<CmdTaskRsp> {

    }

    public static final class CmdTaskRsp extends ITaskRsp {
        public CmdTaskRsp(AppUpdateRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
        }
    }
}
