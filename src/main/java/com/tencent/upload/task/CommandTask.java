package com.tencent.upload.task;

import com.tencent.upload.Const;
import com.tencent.upload.c.NetworkRequest;
import com.tencent.upload.c.NetworkResponse;

/**
 * Base of the cloud-storage command tasks: the bucket a task addresses and the request it sends.
 * {@link CommandSender} sends the request and hands the reply to {@link #onResponse}.
 */
public abstract class CommandTask {
    private final ICmdListener<?> mListener;
    private String mBucket;

    public CommandTask(ICmdListener<?> listener) {
        mListener = listener;
    }

    public void setBucket(String bucket) {
        mBucket = bucket;
    }

    public String getBucket() {
        return mBucket;
    }

    public abstract Const.FileType getFileType();

    protected abstract NetworkRequest getNetworkRequest();

    public String getTag() {
        return "CommandTask";
    }

    /**
     * A task reads the server's reply itself; a request that got no reply (rsp.getReply() is null)
     * reaches the listener here as onFailure with rsp's ret and message.
     */
    public void onResponse(NetworkRequest request, NetworkResponse rsp) {
        if (rsp.getReply() == null && mListener != null) {
            mListener.onFailure(rsp.ret, rsp.msg);
        }
    }
}
