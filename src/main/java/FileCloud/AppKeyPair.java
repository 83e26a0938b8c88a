package FileCloud;

/**
 * One app key pair of a bucket.
 */
public class AppKeyPair {
    public String key;
    public String value;

    public AppKeyPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
