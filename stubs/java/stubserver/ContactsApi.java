// Part of the stand-in server: my contacts (follows, fans, new fans), my community (the invitation
// network by degree and by day), red packets and their orders, from contacts.json and the users.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows, red packets and orders are only read from contacts.json. The only state that changes is
 * the join dates of users not listed there and the set of users who opened their fans page, and
 * both are kept in memory.
 */
class ContactsApi implements StubServer.Module {

    private final Map<String, String> nickNames = new HashMap<>();
    /** The day each user joined, by phone; a user first seen here joined today. */
    private final Map<String, String> joinDates = new ConcurrentHashMap<>();
    /** The users who opened their fans page: their fans are no longer new. */
    private final Set<String> fansSeen = ConcurrentHashMap.newKeySet();

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("contacts");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            StubServer.User user = new StubServer.User();
            user.phone = u.get("phone").getAsString();
            user.userId = u.get("userId").getAsString();
            user.importCode = u.get("importCode").getAsString();
            user.inviterCode = u.has("inviterCode") ? u.get("inviterCode").getAsString() : null;
            user.invitationType = user.inviterCode == null ? "0" : "1";
            user.isFirstLogin = 0;
            server.usersByPhone.put(user.phone, user);
            nickNames.put(user.phone, u.get("nickName").getAsString());
            joinDates.put(user.phone, LocalDate.now().minusDays(u.get("daysAgo").getAsInt()).toString());
        }
        server.service("queryNewFansCount", call -> {
            JsonObject count = new JsonObject();
            count.addProperty("newFansCount", newFans(data, call.user()));
            JsonObject datas = new JsonObject();
            datas.add("data", count);
            return datas;
        });
        server.service("findMsgFriend", call -> {
            StubServer.User user = call.user();
            JsonObject count = new JsonObject();
            count.addProperty("newFansCount", newFans(data, user));
            fansSeen.add(user.phone);
            return count;
        });
        server.service("queryFollowList", call -> contacts(data, call, "from", "to"));
        server.service("queryFansList", call -> contacts(data, call, "to", "from"));
        server.service("queryMyCommunity", call -> community(server, call.user()));
        server.service("/ilife/mobile/queryUserMyRedBagList", call -> redBags(server, data, call, true));
        server.service("/ilife/mobile/queryUserHistoryRedBagList", call -> redBags(server, data, call, false));
        server.service("/ilife/mobile/queryUserAmountUnlack", call -> {
            StubServer.User user = byUserId(server, call.require("userId"));
            double amount = 0;
            for (JsonObject bag : bagsOf(data, user)) {
                if ("0".equals(bag.get("status").getAsString())) amount += bag.get("redBagMoney").getAsDouble();
            }
            JsonObject money = new JsonObject();
            money.addProperty("userAmount", String.format("%.2f", amount));
            JsonObject datas = new JsonObject();
            datas.add("data", money);
            return datas;
        });
        server.service("/ilife/mobile/queryOrderDetail", call -> {
            JsonObject order = order(data, byUserId(server, call.require("userId")), call.require("orderNum"));
            if (order == null) throw new StubServer.Refusal("1102", "订单不存在");
            JsonObject datas = new JsonObject();
            datas.add("data", order);
            return datas;
        });
    }

    private int newFans(JsonObject data, StubServer.User user) {
        int count = 0;
        for (JsonElement e : data.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (user.phone.equals(f.get("to").getAsString()) && f.get("isNew").getAsBoolean()) count++;
        }
        // Opening the fans page once clears the new-fan count for good, whatever isNew says in the
        // data.
        return fansSeen.contains(user.phone) ? 0 : count;
    }

    /** One page of the users on the other side of the user's follows, matching the keyword. */
    private Map<String, Object> contacts(JsonObject data, StubServer.Call call, String me, String other) {
        StubServer.User user = call.user();
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (!user.phone.equals(f.get(me).getAsString())) continue;
            String phone = f.get(other).getAsString();
            String nickName = nickNames.containsKey(phone) ? nickNames.get(phone) : phone;
            if (!nickName.contains(keyword) && !phone.contains(keyword)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("nickName", nickName);
            row.put("phone", phone);
            row.put("addDate", f.get("addDate").getAsString());
            rows.add(row);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("list", StubServer.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 10)));
        return page;
    }

    /** The people invited by the user (degree 1), by them (degree 2) and so on to degree 6. */
    private Map<String, Object> community(StubServer server, StubServer.User user) {
        List<Map<String, Object>> degrees = new ArrayList<>();
        Map<String, Integer> perDay = new LinkedHashMap<>();
        // Seven zero rows, from six days ago through today, so joins outside that window are not
        // counted.
        for (int d = 6; d >= 0; d--) perDay.put(LocalDate.now().minusDays(d).toString(), 0);
        Set<String> level = new HashSet<>();
        level.add(user.importCode.toUpperCase());
        for (int degree = 1; degree <= 6; degree++) {
            Set<String> next = new HashSet<>();
            for (StubServer.User u : server.usersByPhone.values()) {
                if (u.inviterCode == null || !level.contains(u.inviterCode.toUpperCase())) continue;
                next.add(u.importCode.toUpperCase());
                String day = joinDates.computeIfAbsent(u.phone, p -> LocalDate.now().toString());
                if (perDay.containsKey(day)) perDay.put(day, perDay.get(day) + 1);
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("parentLevel", degree);
            count.put("number", next.size());
            degrees.add(count);
            level = next;
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map.Entry<String, Integer> e : perDay.entrySet()) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("addDate", e.getKey());
            day.put("peopleNum", e.getValue());
            days.add(day);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("childTreeCount", degrees);
        answer.put("lastSevenTime", days);
        return answer;
    }

    private static StubServer.User byUserId(StubServer server, String userId) {
        for (StubServer.User u : server.usersByPhone.values()) {
            if (userId.equals(u.userId)) return u;
        }
        throw new StubServer.Refusal("1101", "用户不存在");
    }

    /** The user's red packets, each with its state: used (it has an order), expired, or available. */
    private static List<JsonObject> bagsOf(JsonObject data, StubServer.User user) {
        List<JsonObject> bags = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("redBags")) {
            JsonObject bag = e.getAsJsonObject().deepCopy();
            if (!user.phone.equals(bag.remove("phone").getAsString())) continue;
            JsonObject order = bag.has("orderNo") ? order(data, user, bag.get("orderNo").getAsString()) : null;
            if (order != null) {
                bag.addProperty("status", "1");
                bag.add("shopName", order.get("shopName"));
                bag.add("useTime", order.get("createTime"));
            } else {
                // A packet with no matching order is expired ("2") once its endTime is before
                // today, otherwise available ("0").
                bag.addProperty("status", LocalDate.parse(bag.get("endTime").getAsString()).isBefore(LocalDate.now()) ? "2" : "0");
            }
            bags.add(bag);
        }
        return bags;
    }

    private Map<String, Object> redBags(StubServer server, JsonObject data, StubServer.Call call, boolean current) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject bag : bagsOf(data, byUserId(server, call.require("userId")))) {
            if ("0".equals(bag.get("status").getAsString()) == current) list.add(bag);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("list", StubServer.page(list, call.intParam("pageNum", 1), call.intParam("pageSize", 10)));
        return page;
    }

    private static JsonObject order(JsonObject data, StubServer.User user, String orderNum) {
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderNum.equals(o.get("orderNum").getAsString()) && user.phone.equals(o.get("phone").getAsString())) return o;
        }
        return null;
    }
}
