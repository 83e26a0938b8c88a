// Part of the stand-in server: the home pages' goods (JD list, search), special-shop goods and the area list.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HomeApi implements StubServer.Module {

    @Override
    public void register(final StubServer server) {
        server.route("jd/skuList", call -> {
            JsonObject answer = new JsonObject();
            answer.add("list", StubServer.page(server.data("home").getAsJsonArray("jdSkus").asList(), call));
            return answer;
        });
        server.route("recommend/search", call -> {
            String keyword = call.require("keyword");
            String cityId = call.param("cityId");
            List<JsonElement> all = new ArrayList<>(server.data("home").getAsJsonArray("jdSkus").asList());
            for (String slot : server.data("home").getAsJsonObject("recommends").keySet()) {
                all.addAll(server.data("home").getAsJsonObject("recommends").getAsJsonObject(slot).getAsJsonArray("comms").asList());
            }
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : all) {
                JsonObject good = e.getAsJsonObject();
                boolean inCity = !good.has("cityId") || good.get("cityId").getAsString().equals(cityId);
                if (inCity && good.get("name").getAsString().contains(keyword)) found.add(good);
            }
            JsonObject answer = new JsonObject();
            answer.add("comms", StubServer.page(found, call));
            return answer;
        });
        server.route("specialShop/goodsList", call -> {
            String shopId = call.require("specialShopId");
            List<JsonElement> goods = StubServer.where(server.data("home").getAsJsonArray("specialShopGoods"), "specialShopId", shopId);
            JsonObject answer = new JsonObject();
            answer.add("list", StubServer.page(goods, call));
            return answer;
        });
        server.route("area/list", call -> {
            String level = call.require("level");
            return StubServer.where(server.data("home").getAsJsonArray("areas"), "level", level);
        });
    }
}
