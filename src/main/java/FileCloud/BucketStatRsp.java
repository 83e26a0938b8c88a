/*
 * Reply to a bucket stat command: outcome, times, attribute text, referers, cnames and CORS rules.
 */
package FileCloud;

import java.util.ArrayList;

public class BucketStatRsp {
    public Result result;
    public int eauth;
    public long ctime;
    public long mtime;
    public String biz_attr;
    public ArrayList<String> refers;
    public ArrayList<String> cnames;
    public ArrayList<BucketCorsRule> cors_rules;
}
