package com.tencent.upload.c;

/**
 * Base of the command requests: the command's name, the type its reply is read as, and, in the
 * subclasses' fields, the request body.
 */
public abstract class a_2 {
    private final transient String mCmd;
    private final transient Class<?> mRspType;

    protected a_2(String cmd, Class<?> rspType) {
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
