// Stand-in BU service (the BU host): daily sign-in over a 7-day round, each user's BU and rank, task lists.
// A user's BU is one balance with what AdApi credits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in days are kept in memory per phone, so a restart clears every streak. The round's place
 * comes from consecutive signed days ending today or yesterday.
 */
class BuApi implements StubServer.Module {

    private final Map<String, Set<LocalDate>> signs = new ConcurrentHashMap<>();

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("bu");
        final JsonArray rewards = data.getAsJsonArray("rewards");
        for (JsonElement phone : data.getAsJsonArray("members")) {
            server.userByPhone(phone.getAsString()).roleId = "2";
        }
        server.route("gateway/ilife/v1/customerSignData", call -> {
            JsonObject answer = new JsonObject();
            answer.add("sign", sign(call.param("userMobile"), rewards));
            return reply(200, "成功", answer);
        });
        server.route("gateway/ilife/v1/doSign", call -> {
            String phone = call.require("userMobile");
            if (server.userByPhone(phone) == null) return reply(401, "请先登录", null);
            JsonObject sign = sign(phone, rewards);
            if (sign.get("gainState").getAsInt() == 4) return reply(1001, "今天已经签过到了", null);
            signs.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet()).add(LocalDate.now());
            AdApi.buByPhone.merge(phone, sign.get("todayBu").getAsInt(), Integer::sum);
            return reply(200, "签到成功", null);
        });
        server.route("gateway/ilife/v1/myAssertAndRank", call -> {
            String phone = call.require("userMobile");
            int mine = buOf(phone, data);
            int rank = 1;
            for (String other : server.usersByPhone.keySet()) {
                if (buOf(other, data) > mine) rank++;
            }
            JsonObject asset = new JsonObject();
            asset.addProperty("realBuValue", String.valueOf(mine));
            JsonObject answer = new JsonObject();
            answer.add("asset", asset);
            answer.addProperty("rank", rank);
            return reply(200, "成功", answer);
        });
        server.route("gateway/ilife/v1/taskList", call -> {
            // Without a taskType, every task (the earn page's full list).
            String type = call.param("taskType");
            JsonArray all = data.getAsJsonArray("tasks");
            List<JsonElement> tasks = type == null ? all.asList() : StubServer.where(all, "taskType", type);
            JsonArray page = new JsonArray();
            for (JsonElement t : StubServer.page(tasks, call.intParam("page", 1), call.intParam("pageSize", 10))) page.add(t);
            return reply(200, "成功", page);
        });
    }

    private int buOf(String phone, JsonObject data) {
        return data.get("startBu").getAsInt() + AdApi.buByPhone.getOrDefault(phone, 0);
    }

    /** gainState 4 when signed today; signList: days signed in this round of 7; todayBu: the reward of today's place in the round. */
    private JsonObject sign(String phone, JsonArray rewards) {
        Set<LocalDate> days = phone == null ? null : signs.get(phone);
        LocalDate today = LocalDate.now();
        boolean signedToday = days != null && days.contains(today);
        int streak = 0;
        for (LocalDate d = signedToday ? today : today.minusDays(1); days != null && days.contains(d); d = d.minusDays(1)) {
            streak++;
        }
        // Example: signed yesterday and the 6 days before (streak 7) but not today gives signList
        // 7 % 7 = 0, so todayBu is rewards[0] and a new round starts.
        int signList = signedToday ? (streak - 1) % 7 + 1 : streak % 7;
        JsonObject sign = new JsonObject();
        sign.addProperty("gainState", signedToday ? 4 : 1);
        sign.addProperty("signList", signList);
        sign.addProperty("todayBu", rewards.get(signedToday ? signList - 1 : signList).getAsInt());
        return sign;
    }

    private static StubServer.Raw reply(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return StubServer.Raw.json(answer);
    }
}
