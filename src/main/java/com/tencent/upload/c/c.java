package com.tencent.upload.c;

/**
 * The outcome of a sent request: the server's reply (null if none came), its ret and its msg.
 */
public class c {
    public int a;
    public String b_3;
    private final Object mReply;

    public c(Object reply) {
        mReply = reply;
    }

    public Object a() {
        return mReply;
    }
}
