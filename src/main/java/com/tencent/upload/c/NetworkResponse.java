package com.tencent.upload.c;

/**
 * The outcome of a sent request: the server's reply (null if none came), its ret and its msg.
 */
public class NetworkResponse {
    public int ret;
    public String msg;
    private final Object mReply;

    public NetworkResponse(Object reply) {
        mReply = reply;
    }

    public Object getReply() {
        return mReply;
    }
}
