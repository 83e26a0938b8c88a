package FileCloud;

/**
 * One CORS rule of a bucket: the origin it allows, its methods (e.g. "GET,PUT") and the
 * preflight cache time in seconds.
 */
public class BucketCorsRule {
    public String allow_origin;
    public String allow_methods;
    public int max_age;

    public BucketCorsRule(String allowOrigin, String allowMethods, int maxAge) {
        allow_origin = allowOrigin;
        allow_methods = allowMethods;
        max_age = maxAge;
    }
}
