// Stand-in for the app's own server (which can't be had): a small HTTP server on this machine that
// answers what the app asks from the data files in stubs/data, keeps what the app posts, and
// hands its own address out in the URL config so that every host points back at it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** The parts of the server; each registers its routes. */
    static List<Module> modules() {
        return Arrays.<Module>asList(new AppApi(),
                new HomeApi(),
                new MapApi(),
                new AdApi(),
                new LiveApi(),
                new ContactsApi(),
                new TerminalApi(),
                new BuApi());
    }

    public interface Module {
        void register(StubServer server);
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refusal, answered as {"success":false,"code":code,"msg":msg}. */
    public static class Refusal extends RuntimeException {
        final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, not wrapped in the success envelope. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw json(Object value) {
            return new Raw("application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its method, path, and parameters from the query, a form or a JSON body. */
    public final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        String headerToken;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal("400", "缺少参数 " + name);
            }
            return value.trim();
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Refusal("400", "参数错误 " + name);
            }
        }

        /** The logged-in user, by the token sent as a parameter or header. */
        public User user() {
            String token = params.containsKey("token") ? params.get("token") : headerToken;
            User user = token == null ? null : usersByToken.get(token);
            if (user == null) {
                throw new Refusal("401", "请先登录");
            }
            return user;
        }
    }

    /** A user of the app. */
    public static class User {
        public String userId;
        public String phone;
        public String token;
        public String invitationType = "0";
        public String importCode;
        public String inviterCode;
        public int isFirstLogin = 1;
        public String roleId = "0";
    }

    static final Gson GSON = new Gson();
    private static StubServer running;

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> services = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> dataFiles = new ConcurrentHashMap<>();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** The SMS codes sent, by phone (the stand-in's log prints each one in place of an SMS). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("gateway", call -> {
            Handler service = services.get(call.require("service"));
            if (service == null) {
                throw new Refusal("404", "未知服务 " + call.param("service"));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 200);
            answer.put("msg", "成功");
            answer.put("datas", service.handle(call));
            return Raw.json(answer);
        });
        for (Module module : modules()) {
            module.register(this);
        }
        http.start();
    }

    /** The server of this JVM, started on a free port the first time; its address becomes the app's setting. */
    public static synchronized StubServer ensureRunning() throws IOException {
        if (running == null) {
            running = new StubServer(0, new File(System.getProperty("stubserver.data", "stubs/data")));
            System.setProperty("seltalix.server", running.baseUrl());
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/data")));
        System.out.println("stand-in server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers requests to this path (no leading slash). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers posts to the gateway (NEW_HOST) with this service name; the gateway sends what the handler
     *  returns as {"code":200,"msg":"成功","datas":..}. */
    public void service(String name, Handler handler) {
        services.put(name, handler);
    }

    /** A data file stubs/data/NAME.json, with "{base}" standing for this server's address. */
    public JsonObject data(String name) {
        return dataFiles.computeIfAbsent(name, n -> {
            try {
                String text = new String(Files.readAllBytes(new File(dataDir, n + ".json").toPath()), StandardCharsets.UTF_8);
                return JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    public File dataDir() {
        return dataDir;
    }

    public User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** One page of a list: pageNum counts from 1. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The page the call asks for (pageNum from 1, pageSize 20 unless given), as a JSON array. */
    static JsonArray page(List<JsonElement> all, Call call) {
        JsonArray page = new JsonArray();
        for (JsonElement e : page(all, call.intParam("pageNum", 1), call.intParam("pageSize", 20))) page.add(e);
        return page;
    }

    /** The objects of the array whose field has this value, in their order. */
    static List<JsonElement> where(JsonArray all, String field, String value) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : all) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) found.add(e);
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Call call = new Call(exchange.getRequestMethod(), path);
        byte[] response;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            readParams(exchange, call);
            Handler handler = routes.get(path);
            for (String prefix = path; handler == null && prefix.contains("/"); ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                handler = routes.get(prefix + "/*");
            }
            if (handler == null) {
                throw new Refusal("404", "not found: " + path);
            }
            Object result = handler.handle(call);
            if (result instanceof Raw) {
                type = ((Raw) result).contentType;
                response = ((Raw) result).body;
            } else {
                response = envelope(true, "0", "成功", result);
            }
        } catch (Refusal refusal) {
            status = "404".equals(refusal.code) ? 404 : 200;
            response = envelope(false, refusal.code, refusal.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            response = envelope(false, "500", String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    static byte[] envelope(boolean success, String code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", GSON.toJsonTree(data));
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void readParams(HttpExchange exchange, Call call) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, call.params);
        call.headerToken = exchange.getRequestHeaders().getFirst("token");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("json")) {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) call.params.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            parseForm(text, call.params);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
