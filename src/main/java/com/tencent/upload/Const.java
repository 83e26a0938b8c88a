package com.tencent.upload;

/**
 * Constants of the cloud-storage command tasks.
 */
public final class Const {
    /**
     * The storage service a task is sent to; each service keeps its own buckets.
     */
    public enum FileType {
        Photo, Video, File
    }
}
