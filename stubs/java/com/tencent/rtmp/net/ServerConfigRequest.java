// Stand-in for the request to the push SDK's config server: the answer is read from "txrtmp.config.*" system properties.
package com.tencent.rtmp.net;

import java.util.HashMap;
import java.util.Map;

final class ServerConfigRequest {
    static final String PREFIX = "txrtmp.config.";

    private ServerConfigRequest() {
    }

    /** Returns the server's key/value answer (keys without the prefix). */
    static Map<String, String> fetch() {
        Map<String, String> answer = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX))
                answer.put(name.substring(PREFIX.length()), System.getProperty(name));
        }
        return answer;
    }
}
