/*
 * Runs an app-stat command on a bucket through CommandTask. The constructor stores the file type,
 * bucket and listener. getNetworkRequest supplies the request object for the command, and
 * onResponse receives the reply. The reply is kept for getResponse and, when present, reported to
 * the listener: success when its ret is zero, failure with ret and msg otherwise. getResponse
 * returns null until a non-null reply has been stored.
 */
package com.tencent.upload.task.impl;

import FileCloud.AppKeyPair;
import FileCloud.AppStatRsp;

import com.tencent.upload.Const;
import com.tencent.upload.c.a.AppStatRequest;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;

public class AppStatTask extends CommandTask {
    private final Const.FileType mFileType;
    private AppStatRsp mActionResponse = null;
    private long mCtime;
    private long mMtime;
    private ArrayList<AppKeyPair> mKeys;
    private IListener mListener = null;

    /**
     * The listener goes to super and is also kept in mListener, which onResponse calls directly.
     */
    public AppStatTask(Const.FileType fileType, String bucketName, long ctime, long mtime, ArrayList<AppKeyPair> keysMap, IListener listener) {
        super(listener);
        mFileType = fileType;
        setBucket(bucketName);

        mCtime = ctime;
        mMtime = mtime;
        mKeys = keysMap;
        mListener = listener;
    }

    public AppStatRsp getResponse() {
        return mActionResponse;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        return new AppStatRequest();
    }

    @Override
    public String getTag() {
        return "AppStatTask";
    }

    /**
     * Both listener calls happen before super.onResponse, so the listener sees the outcome first.
     * If rsp.getReply() yields null, neither listener method is called.
     */
    @Override
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        // A reply of any other type throws ClassCastException here, before any listener call or
        // super.onResponse.
        mActionResponse = (AppStatRsp) rsp.getReply();

        if (mActionResponse != null) {
            // Only a ret of exactly zero is success; any other value, negative or positive, goes
            // to onFailure with the server's message.
            if (mActionResponse.result.ret==0) {
                mListener.onSuccess(new CmdTaskRsp(mActionResponse));
            } else {
                mListener.onFailure(mActionResponse.result.ret, mActionResponse.result.msg);
            }
        }
        super.onResponse(request, rsp);
    }

    public static interface IListener extends ICmdListener<CmdTaskRsp> {

    }

    /**
     * Flattened view of the reply passed to onSuccess; keys is assigned the reply's own list
     * object, so changes through one are seen through the other.
     */
    public static final class CmdTaskRsp extends ITaskRsp {
        public long ctime;
        public long mtime;
        public ArrayList<AppKeyPair> keys;

        public CmdTaskRsp(AppStatRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
            ctime = rsp.ctime;
            mtime = rsp.mtime;
            keys = rsp.keys;
        }
    }
}
