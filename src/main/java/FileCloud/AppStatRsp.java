/*
 * Reply to an app stat command: outcome, times and the app's key pairs.
 */
package FileCloud;

import java.util.ArrayList;

public class AppStatRsp {
    public Result result;
    public long ctime;
    public long mtime;
    public ArrayList<AppKeyPair> keys;
}
