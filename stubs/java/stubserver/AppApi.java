// Part of the stand-in server: the start of the app (URL and icon config, ad strategies,
// recommend slots, pictures, web pages), SMS-code login and inviter binding.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Users, tokens and SMS codes live only in the server's memory, so a restart loses them. The seed
 * users from app.json are built first and count as returning users (isFirstLogin 0).
 */
class AppApi implements StubServer.Module {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(final StubServer server) {
        for (JsonElement seed : server.data("app").getAsJsonArray("users")) {
            JsonObject u = seed.getAsJsonObject();
            StubServer.User user = newUser(server, u.get("phone").getAsString());
            user.importCode = u.get("importCode").getAsString();
            user.invitationType = u.get("invitationType").getAsString();
            user.isFirstLogin = 0;
        }
        server.route("static/o2o_user.html", call -> StubServer.Raw.json(server.data("app").get("urlConfig")));
        server.route("static/icon_config.html", call -> StubServer.Raw.json(server.data("app").get("iconConfig")));
        server.route("ad/getAdConfigList", call -> {
            String applicationId = call.require("applicationId");
            return StubServer.where(server.data("app").getAsJsonArray("adConfigs"), "applicationId", applicationId);
        });
        server.route("recommend/getRecommend", call -> {
            // The slots are in the "recommends" of any data file; their comms are filtered by cityId and paged.
            String id = call.require("recommendId");
            JsonElement slot = null;
            for (File f : server.dataDir().listFiles((dir, name) -> name.endsWith(".json"))) {
                JsonObject slots = server.data(f.getName().replace(".json", "")).getAsJsonObject("recommends");
                if (slot == null && slots != null) slot = slots.get(id);
            }
            if (slot == null) throw new StubServer.Refusal("404", "推荐位不存在");
            JsonObject answer = slot.getAsJsonObject().deepCopy();
            if (answer.has("comms")) {
                String cityId = call.param("cityId");
                JsonArray comms = new JsonArray();
                for (JsonElement c : answer.getAsJsonArray("comms")) {
                    JsonElement city = c.getAsJsonObject().get("cityId");
                    if (city == null || city.getAsString().equals(cityId)) comms.add(c);
                }
                answer.add("comms", StubServer.page(comms.asList(), call));
            }
            return answer;
        });
        server.route("img/*", call -> {
            File file = new File(server.dataDir(), call.path);
            if (!file.isFile()) throw new StubServer.Refusal("404", "no picture " + call.path);
            return new StubServer.Raw("image/png", Files.readAllBytes(file.toPath()));
        });
        StubServer.Handler page = call -> new StubServer.Raw("text/html; charset=utf-8",
                ("<html><head><title>" + call.path + "</title></head><body><h1>" + call.path + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
        server.route("web/*", page);
        server.route("ilife", page);
        server.route("login/sendCode", call -> {
            String phone = call.require("phone");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Refusal("1001", "手机号格式不正确");
            // The code is random and printed to standard output rather than sent by SMS; it works
            // once, since codeLogin removes it.
            String code = String.format("%06d", random.nextInt(1000000));
            server.smsCodes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });
        server.route("login/codeLogin", call -> {
            String phone = call.require("phone");
            String code = server.smsCodes.get(phone);
            if (code == null || !code.equals(call.require("code"))) throw new StubServer.Refusal("1002", "验证码错误");
            server.smsCodes.remove(phone);
            StubServer.User user = server.userByPhone(phone);
            if (user == null) {
                user = newUser(server, phone);
            } else {
                if (user.token != null) server.usersByToken.remove(user.token);
                user.isFirstLogin = 0;
            }
            user.token = UUID.randomUUID().toString().replace("-", "");
            server.usersByToken.put(user.token, user);
            return userInfo(user);
        });
        server.route("login/bindInviter", call -> {
            StubServer.User user = call.user();
            String inviterCode = call.require("inviterCode");
            StubServer.User inviter = null;
            for (StubServer.User u : server.usersByPhone.values()) {
                if (inviterCode.equalsIgnoreCase(u.importCode)) inviter = u;
            }
            if (inviter == null || inviter == user) throw new StubServer.Refusal("1003", "邀请码不存在");
            if (user.inviterCode != null) throw new StubServer.Refusal("1004", "已绑定邀请人");
            user.inviterCode = inviter.importCode;
            user.invitationType = "1";
            return null;
        });
    }

    private StubServer.User newUser(StubServer server, String phone) {
        StubServer.User user = new StubServer.User();
        user.userId = String.valueOf(10000 + server.usersByPhone.size() + 1);
        user.phone = phone;
        user.importCode = Long.toString(Long.parseLong(phone) * 7 % 2176782336L, 36).toUpperCase();
        server.usersByPhone.put(phone, user);
        return user;
    }

    /** The login answer, as the app's NewUserInfo reads it. */
    static JsonObject userInfo(StubServer.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("token", user.token);
        info.addProperty("invitationType", user.invitationType);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", user.userId);
        userInfo.addProperty("userPhone", user.phone);
        userInfo.addProperty("isFirstLogin", user.isFirstLogin);
        userInfo.addProperty("roleId", user.roleId);
        info.add("userInfoInfo", userInfo);
        JsonObject findnet = new JsonObject();
        findnet.addProperty("importCode", user.importCode);
        info.add("findnetInfo", findnet);
        return info;
    }
}
