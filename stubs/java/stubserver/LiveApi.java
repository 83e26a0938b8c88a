// Part of the stand-in server: the live rooms of a channel, paged, and the pull addresses of a room
// (a room with a password lets in only who sends it).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LiveApi implements StubServer.Module {

    private static final String[] SHOWN = {"liveId", "liveName", "liveState", "watchType", "beginTime"};

    @Override
    public void register(final StubServer server) {
        server.route("csr-live/live-service/v1/live/getList", call -> {
            String channelId = call.require("channelId");
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : server.data("live").getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (!channelId.equals(room.get("channelId").getAsString())) continue;
                JsonObject shown = new JsonObject();
                for (String key : SHOWN) shown.add(key, room.get(key));
                rooms.add(shown);
            }
            return StubServer.page(rooms, call.intParam("pageNum", 1), call.intParam("pageSize", 10));
        });
        server.route("csr-live/live-service/v1/live/getPullUrl", call -> {
            JsonObject room = room(server, call.require("liveId"));
            if (!"2".equals(room.get("liveState").getAsString())) throw new StubServer.Refusal("2002", "直播未在进行中");
            if (room.has("password") && !room.get("password").getAsString().equals(call.param("watchPwd"))) {
                throw new StubServer.Refusal("2003", "密码错误");
            }
            JsonObject pull = new JsonObject();
            for (String key : new String[]{"headurl", "groupId", "liveId", "pullUrl", "liveName"}) pull.add(key, room.get(key));
            pull.add("beginTimePra", room.get("beginTime"));
            return pull;
        });
    }

    private static JsonObject room(StubServer server, String liveId) {
        for (JsonElement e : server.data("live").getAsJsonArray("rooms")) {
            if (liveId.equals(e.getAsJsonObject().get("liveId").getAsString())) return e.getAsJsonObject();
        }
        throw new StubServer.Refusal("2001", "直播间不存在");
    }
}
