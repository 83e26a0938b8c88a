package com.tencent.upload.task;

/**
 * Receives the outcome of a command task: the task's reply on ret 0, else the server's ret and msg.
 */
public interface ICmdListener<T> {
    void onSuccess(T rsp);

    void onFailure(int ret, String msg);
}
