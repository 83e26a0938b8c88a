package FileCloud;

/**
 * The outcome part of every command reply: ret 0 on success, else the refusal's code and message.
 */
public class Result {
    public int ret;
    public String msg;
}
