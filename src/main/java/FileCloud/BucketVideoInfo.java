package FileCloud;

/**
 * A bucket's video setting: whether video processing is on, and the URL told when it is done.
 */
public class BucketVideoInfo {
    public int status;
    public String callback;

    public BucketVideoInfo(int status, String callback) {
        this.status = status;
        this.callback = callback;
    }
}
