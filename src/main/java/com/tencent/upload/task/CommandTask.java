package com.tencent.upload.task;

import com.tencent.upload.Const;
import com.tencent.upload.c.a_2;
import com.tencent.upload.c.c;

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

    protected abstract a_2 getNetworkRequest();

    public String getTag() {
        return "CommandTask";
    }

    /**
     * A task reads the server's reply itself; a request that got no reply (rsp.a() is null)
     * reaches the listener here as onFailure with rsp's ret and message.
     */
    public void onResponse(a_2 request, c rsp) {
        if (rsp.a() == null && mListener != null) {
            mListener.onFailure(rsp.a, rsp.b_3);
        }
    }
}
