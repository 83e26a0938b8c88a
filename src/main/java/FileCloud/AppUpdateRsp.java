/*
 * Reply to an app update command, carrying only its outcome.
 */
package FileCloud;

public class AppUpdateRsp {
    public Result result;
}
