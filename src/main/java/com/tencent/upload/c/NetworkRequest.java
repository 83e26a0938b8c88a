package com.tencent.upload.c;

/**
 * Base of the command requests: the command's name, the type its reply is read as, and, in the
 * subclasses' fields, the request body.
 */
public abstract class NetworkRequest {
    private final transient String mCmd;
    private final transient Class<?> mRspType;

    protected NetworkRequest(String cmd, Class<?> rspType) {
        mCmd = cmd;
        mRspType = rspType;
    }

    public String getCmd() {
        return mCmd;
    }

    public Class<?> getRspType() {
        return mRspType;
    }
}
