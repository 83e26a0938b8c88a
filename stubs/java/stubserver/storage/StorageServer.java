// Stand-in for the cloud-storage server that com.tencent.upload's command tasks talk to: buckets, settings, entries and app keys in memory.
package stubserver.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Answers POST /fileType/bucket/command with a JSON body: bucket_create, bucket_stat,
 * bucket_update, bucket_list, app_stat and app_update. Every reply carries result {ret, msg};
 * each refusal has its own ret.
 */
public final class StorageServer {
    public static final int NO_BUCKET = -101;
    public static final int BUCKET_EXISTS = -102;
    public static final int NO_PATH = -103;
    public static final int UNKNOWN_COMMAND = -104;
    public static final int BAD_REQUEST = -105;
    /** The settings bucket_update replaces, bit i of modflag for MOD_FIELDS[i]. */
    static final String[] MOD_FIELDS = {"eauth", "biz_attr", "refers", "cnames", "reserved_attrs", "cors_rules", "blackrefers", "video_info"};

    private final HttpServer http;
    private final Map<String, Bucket> buckets = new HashMap<>();

    private static final class Bucket {
        final JsonObject settings;
        JsonElement keys = new JsonArray();
        final TreeMap<String, JsonObject> entries = new TreeMap<>();

        Bucket(JsonObject settings) {
            this.settings = settings;
        }
    }

    /** Starts serving on 127.0.0.1:port (0 for a free port). */
    public StorageServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an entry to a bucket, as an upload would (uploads are not among the commands). */
    public synchronized void putEntry(String fileType, String bucket, String path, long size) {
        JsonObject info = new JsonObject();
        info.addProperty("path", path);
        info.addProperty("size", size);
        info.addProperty("ctime", System.currentTimeMillis() / 1000);
        buckets.get(fileType + "/" + bucket).entries.put(path, info);
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        JsonObject rsp;
        try {
            JsonObject req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                rsp = p.length == 4 ? answer(p[1] + "/" + p[2], p[2], p[3], req) : result(BAD_REQUEST, "bad path: " + ex.getRequestURI());
            }
        } catch (RuntimeException e) {
            rsp = result(BAD_REQUEST, "bad request: " + e.getMessage());
        }
        byte[] out = rsp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String key, String name, String cmd, JsonObject req) {
        Bucket b = buckets.get(key);
        long now = System.currentTimeMillis() / 1000;
        if (cmd.equals("bucket_create")) {
            if (b != null) {
                return result(BUCKET_EXISTS, "bucket exists: " + name);
            }
            req.addProperty("ctime", now);
            req.addProperty("mtime", now);
            req.addProperty("path", "/" + name + "/");
            buckets.put(key, new Bucket(req));
            JsonObject r = result(0, "ok");
            r.add("ctime", req.get("ctime"));
            r.add("path", req.get("path"));
            return r;
        }
        if (b == null) {
            return result(NO_BUCKET, "no such bucket: " + name);
        }
        JsonObject r = result(0, "ok");
        switch (cmd) {
            case "bucket_stat":
                for (Map.Entry<String, JsonElement> e : b.settings.entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
                return r;
            case "bucket_update":
                if (!Objects.equals(b.settings.get("path"), req.get("path"))) {
                    return result(NO_PATH, "no such path: " + req.get("path"));
                }
                int mod = req.get("modflag").getAsInt();
                for (int i = 0; i < MOD_FIELDS.length; i++) {
                    if ((mod & 1 << i) != 0) {
                        b.settings.add(MOD_FIELDS[i], req.get(MOD_FIELDS[i]));
                    }
                }
                b.settings.addProperty("mtime", now);
                return r;
            case "bucket_list":
                String path = text(req, "path");
                String after = text(req, "context");
                boolean reverse = req.get("order").getAsBoolean();
                NavigableMap<String, JsonObject> from = reverse
                        ? (after.isEmpty() ? b.entries : b.entries.headMap(after, false)).descendingMap()
                        : b.entries.tailMap(after, false);
                JsonArray infos = new JsonArray();
                for (Map.Entry<String, JsonObject> e : from.entrySet()) {
                    if (infos.size() >= req.get("num").getAsLong()) {
                        break;
                    }
                    if (e.getKey().startsWith(path)) {
                        infos.add(e.getValue());
                    }
                }
                r.add("infos", infos);
                return r;
            case "app_stat":
                r.add("ctime", b.settings.get("ctime"));
                r.add("mtime", b.settings.get("mtime"));
                r.add("keys", b.keys);
                return r;
            case "app_update":
                b.keys = req.has("keys") ? req.get("keys") : new JsonArray();
                b.settings.addProperty("mtime", now);
                return r;
            default:
                return result(UNKNOWN_COMMAND, "unknown command: " + cmd);
        }
    }

    private static String text(JsonObject req, String name) {
        JsonElement v = req.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject result(int ret, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("ret", ret);
        res.addProperty("msg", msg);
        JsonObject r = new JsonObject();
        r.add("result", res);
        return r;
    }

    /** Runs the stand-in on the port given (default 8099) until killed. */
    public static void main(String[] args) throws IOException {
        StorageServer server = new StorageServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("storage stand-in on 127.0.0.1:" + server.getPort());
    }
}
