package FileCloud;

/**
 * One entry of a bucket listing: its path, size in bytes and creation time in seconds.
 */
public class BucketInfo {
    public String path;
    public long size;
    public long ctime;
}
