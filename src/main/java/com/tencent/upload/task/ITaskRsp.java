package com.tencent.upload.task;

/**
 * Base of a command task's reply as handed to its listener: the server's ret and msg.
 */
public abstract class ITaskRsp {
    public int ret;
    public String msg;
}
