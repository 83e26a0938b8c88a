/*
 * Reply to a bucket listing: the outcome and one entry per listed item.
 */
package FileCloud;

import java.util.ArrayList;

public class BucketListRsp {
    public Result result;
    public ArrayList<BucketInfo> infos;
}
