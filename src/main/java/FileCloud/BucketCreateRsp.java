/*
 * Reply to a bucket create command: outcome, creation time and path.
 */
package FileCloud;

public class BucketCreateRsp {
    public Result result;
    public long ctime;
    public String path;
}
