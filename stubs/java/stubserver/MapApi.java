// Part of the stand-in server: the map picker's check whether a city is open, from the list of cities in map.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MapApi implements StubServer.Module {

    @Override
    public void register(final StubServer server) {
        // The gateway's datas {"data":{"cityStatus":..,"cityId":..}}; a city not in the list is NOT_FIND.
        server.service("/ilife/mobile/queryCityIsOpen", call -> {
            String province = call.require("provincialName");
            String city = call.require("municipalName");
            JsonObject found = new JsonObject();
            found.addProperty("cityStatus", "NOT_FIND");
            for (JsonElement e : server.data("map").getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (province.equals(c.get("provincialName").getAsString()) && city.equals(c.get("municipalName").getAsString())) {
                    found = c;
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("data", found);
            return datas;
        });
    }
}
