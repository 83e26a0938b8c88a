// Stand-in server part for the ad places' rewards and the cash activity: BU tasks, loop tasks and
// treasure boxes credited to each user, and the activity's progress rows by phone.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdApi implements StubServer.Module {

    /** BU credited to each user by every route (sign-in, tasks, rewards), by phone; the user's one balance is
     *  bu.json's startBu plus this. */
    public static final Map<String, Integer> buByPhone = new ConcurrentHashMap<>();
    /** What each user has been credited for ("task:6", "loop:L1", "box:B1"), in order. */
    public static final Map<String, List<String>> doneByPhone = new ConcurrentHashMap<>();
    /** The day each user was last credited for each thing ("13800000001 task:6"). */
    private static final Map<String, LocalDate> lastDay = new ConcurrentHashMap<>();

    @Override
    public void register(final StubServer server) {
        server.route("bu/task/complete", call -> credit(server, call, server.data("ads").getAsJsonObject("taskRewards"),
                "task:", call.require("taskId"), false));
        server.route("bu/task/loopFinish", call -> credit(server, call, server.data("ads").getAsJsonObject("loopTasks"),
                "loop:", call.require("loopTaskId"), true));
        server.route("bu/baoxiang/open", call -> credit(server, call, server.data("ads").getAsJsonObject("baoXiang"),
                "box:", call.require("boxId"), true));
        server.route("yunshanfu/progress", call -> {
            call.user();
            JsonElement rows = server.data("ads").getAsJsonObject("progress").get(call.require("userPhone"));
            return rows == null ? new ArrayList<>() : rows;
        });
    }

    /** Credits a reward: a loop task or box once, a task once a day. */
    private static Object credit(StubServer server, StubServer.Call call, JsonObject rewards, String kind, String id, boolean once) {
        StubServer.User user = call.user();
        if (!rewards.has(id)) throw new StubServer.Refusal("404", "任务不存在");
        List<String> done = doneByPhone.computeIfAbsent(user.phone, p -> new ArrayList<>());
        synchronized (done) {
            String key = user.phone + " " + kind + id;
            LocalDate last = lastDay.get(key), today = LocalDate.now();
            if (last != null && (once || last.equals(today))) throw new StubServer.Refusal("1101", "奖励已领取");
            lastDay.put(key, today);
            done.add(kind + id);
        }
        int bu = rewards.get(id).getAsInt();
        int total = server.data("bu").get("startBu").getAsInt() + buByPhone.merge(user.phone, bu, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bu", bu);
        data.put("total", total);
        return new StubServer.Raw("application/json; charset=utf-8",
                StubServer.envelope(true, "0", "任务完成，获得" + bu + "BU", data));
    }
}
