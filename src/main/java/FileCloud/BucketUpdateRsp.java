/*
 * Reply to a bucket update command, carrying only its outcome.
 */
package FileCloud;

public class BucketUpdateRsp {
    public Result result;
}
