// Part of the stand-in server: terminal-merchant onboarding (bank list, provinces and cities, bank
// branches, picture upload, and the applications, checked and kept per user).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class TerminalApi implements StubServer.Module {

    private static final String[] PHOTOS = {"idcardFrontPhoto", "idcardBackPhoto", "corporateHandlerPhoto", "bankFrontPhoto", "bankBackPhoto"};

    /** Uploaded pictures by name, and the applications by merchant id. */
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> merchants = new ConcurrentHashMap<>();

    @Override
    public void register(final StubServer server) {
        server.route("terminal/bankList", call -> {
            JsonObject value = new JsonObject();
            value.add("models", server.data("terminal").get("banks"));
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            body.addProperty("code", "0");
            body.addProperty("msg", "成功");
            body.add("value", value);
            return StubServer.Raw.json(body);
        });
        server.route("terminal/areas", call -> {
            String parentId = call.param("parentId");
            List<JsonObject> areas = new ArrayList<>();
            for (JsonElement e : server.data("terminal").getAsJsonArray("provinces")) {
                JsonObject province = e.getAsJsonObject();
                if (parentId == null || parentId.isEmpty()) {
                    areas.add(area(province));
                } else if (parentId.equals(province.get("areaId").getAsString())) {
                    for (JsonElement city : province.getAsJsonArray("cities")) areas.add(area(city.getAsJsonObject()));
                    return areas;
                }
            }
            if (!areas.isEmpty()) return areas;
            throw new StubServer.Refusal("1101", "地区不存在");
        });
        server.route("terminal/branches", call -> {
            String bank = call.require("bankName"), province = call.require("provinceName"), city = call.require("cityName");
            List<JsonElement> branches = new ArrayList<>();
            for (JsonElement e : server.data("terminal").getAsJsonArray("branches")) {
                JsonObject b = e.getAsJsonObject();
                if (bank.equals(b.get("bankName").getAsString()) && province.equals(b.get("provinceName").getAsString())
                        && city.equals(b.get("cityName").getAsString())) branches.add(b);
            }
            return branches;
        });
        server.route("terminal/oss/upload", call -> {
            call.user();
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(call.require("file"));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Refusal("1102", "图片数据错误");
            }
            if (bytes.length == 0) throw new StubServer.Refusal("1102", "图片数据错误");
            String name = UUID.randomUUID().toString().replace("-", "") + "_" + call.require("name").replaceAll("[^\\w.]", "");
            pictures.put(name, bytes);
            return server.baseUrl() + "terminal/oss/" + name;
        });
        server.route("terminal/oss/*", call -> {
            byte[] bytes = pictures.get(call.path.substring("terminal/oss/".length()));
            if (bytes == null) throw new StubServer.Refusal("404", "no picture " + call.path);
            return new StubServer.Raw(call.path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        });
        server.route("terminal/merchant", call -> {
            StubServer.User user = call.user();
            String merchantId = call.param("merchantId");
            if ("PUT".equals(call.method)) {
                Map<String, String> kept = merchantId == null ? null : merchants.get(merchantId);
                if (kept == null || !user.userId.equals(kept.get("userId"))) throw new StubServer.Refusal("1204", "进件记录不存在");
            }
            Map<String, String> application = check(server, call);
            if (!"PUT".equals(call.method)) {
                for (Map<String, String> kept : merchants.values()) {
                    if (application.get("idcard").equalsIgnoreCase(kept.get("idcard"))) throw new StubServer.Refusal("1203", "该身份证已提交过进件");
                }
                merchantId = String.valueOf(20001 + merchants.size());
            }
            application.put("userId", user.userId);
            application.put("merchantId", merchantId);
            merchants.put(merchantId, application);
            JsonObject answer = new JsonObject();
            answer.addProperty("merchantId", merchantId);
            return answer;
        });
    }

    private static JsonObject area(JsonObject from) {
        JsonObject area = new JsonObject();
        area.add("areaId", from.get("areaId"));
        area.add("areaName", from.get("areaName"));
        return area;
    }

    /** The application as sent, once every part of it holds. */
    private Map<String, String> check(StubServer server, StubServer.Call call) {
        for (String name : new String[]{"name", "phone", "idcard", "corporateExpirationEndDate", "bankCard", "bank", "province", "city", "bankOutlet", "bankPhone"}) {
            call.require(name);
        }
        if (!call.param("phone").matches("1\\d{10}") || !call.param("bankPhone").matches("1\\d{10}")) {
            throw new StubServer.Refusal("1201", "手机号格式不正确");
        }
        if (!call.param("idcard").matches("\\d{17}[\\dXx]")) throw new StubServer.Refusal("1201", "身份证号格式不正确");
        if (!call.param("bankCard").matches("\\d{12,19}")) throw new StubServer.Refusal("1201", "银行卡号格式不正确");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            if (format.parse(call.param("corporateExpirationEndDate")).before(new Date())) {
                throw new StubServer.Refusal("1202", "身份证已过期");
            }
        } catch (ParseException e) {
            throw new StubServer.Refusal("1201", "身份证有效期格式不正确");
        }
        for (String photo : PHOTOS) {
            String path = call.require(photo);
            String prefix = server.baseUrl() + "terminal/oss/";
            if (!path.startsWith(prefix) || !pictures.containsKey(path.substring(prefix.length()))) {
                throw new StubServer.Refusal("1202", "图片未上传：" + photo);
            }
        }
        boolean bankKnown = false;
        for (JsonElement bank : server.data("terminal").getAsJsonArray("banks")) {
            bankKnown |= call.param("bank").equals(bank.getAsJsonObject().get("bankName").getAsString());
        }
        if (!bankKnown) throw new StubServer.Refusal("1202", "不支持该开户行");
        boolean placeKnown = false;
        for (JsonElement e : server.data("terminal").getAsJsonArray("provinces")) {
            JsonObject province = e.getAsJsonObject();
            if (!call.param("province").equals(province.get("areaId").getAsString())) continue;
            for (JsonElement city : province.getAsJsonArray("cities")) {
                placeKnown |= call.param("city").equals(city.getAsJsonObject().get("areaId").getAsString());
            }
        }
        if (!placeKnown) throw new StubServer.Refusal("1202", "开户省市不正确");
        Map<String, String> application = new java.util.HashMap<>(call.params);
        application.remove("token");
        return application;
    }
}
