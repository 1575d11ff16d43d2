/*
 * Stand-in for the shop's server: the log collector that takes the app's tracks (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracks (page views, clicks, exposures) that the app uploads to FNNetConfig.TrackUrl.AddAppLog,
 * kept in the order received, and a path that reads them back.
 * <ul>
 * <li>POST /AppCollectLogs/AddAppLog, plain form field {@code data}: a JSON array of the app's Track
 * beans (client_type, udid, session_id, track_type, page_id, page_col, col_position,
 * col_pos_content, remarks, ...). Each one is kept with the time it came in and printed to the
 * log. Answers {"count": n}; a missing or unreadable data field, or an element that is no JSON
 * object, gets code 400 and nothing is kept.</li>
 * <li>GET /AppCollectLogs/list [?udid= &amp;track_type= &amp;page_id= &amp;page_col=]: the kept tracks that
 * match every given field, oldest first, as a JSON array (for the operator and the tests).</li>
 * </ul>
 */
public final class TrackApi {

    static final String STATE = "tracks";

    private TrackApi() {
    }

    static void register(ShopServer server) {
        server.handlePlain("/AppCollectLogs/AddAppLog", TrackApi::addAppLog);
        server.handlePlain("/AppCollectLogs/list", TrackApi::list);
    }

    /**
     * The tracks received so far, oldest first; each one as the app sent it plus "received_at"
     * (the server's time in milliseconds).
     */
    public static List<JSONObject> tracks(ShopData data) {
        return data.state(STATE, ArrayList::new);
    }

    private static Response addAppLog(Request request) {
        String data = request.param("data");
        JSONArray array;
        try {
            array = data == null ? null : JSON.parseArray(data);
        } catch (Exception e) {
            array = null;
        }
        if (array == null) {
            return request.error(Request.CODE_BAD_REQUEST, "参数 data 不是埋点数组");
        }
        List<JSONObject> received = new ArrayList<>();
        for (Object element : array) {
            if (!(element instanceof JSONObject)) {
                return request.error(Request.CODE_BAD_REQUEST, "埋点须为 JSON 对象: " + element);
            }
            received.add((JSONObject) element);
        }
        long now = System.currentTimeMillis();
        List<JSONObject> tracks = tracks(request.data());
        for (JSONObject track : received) {
            track.put("received_at", now);
            tracks.add(track);
            System.out.println("[shop]   track type=" + track.getString("track_type")
                    + " page_id=" + track.getString("page_id") + " page_col=" + track.getString("page_col")
                    + field(track, "col_position") + field(track, "col_pos_content") + field(track, "remarks")
                    + " udid=" + track.getString("udid") + " session=" + track.getString("session_id")
                    + field(track, "mem_guid"));
        }
        return request.ok(ShopData.map("count", received.size()));
    }

    private static String field(JSONObject track, String name) {
        String value = track.getString(name);
        return value == null || value.isEmpty() ? "" : " " + name + "=" + value;
    }

    private static Response list(Request request) {
        JSONArray matching = new JSONArray();
        for (JSONObject track : tracks(request.data())) {
            if (matches(request, track, "udid") && matches(request, track, "track_type")
                    && matches(request, track, "page_id") && matches(request, track, "page_col")) {
                matching.add(track);
            }
        }
        return Response.raw("application/json; charset=utf-8", matching.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(Request request, JSONObject track, String name) {
        String wanted = request.param(name);
        return wanted == null || wanted.equals(track.getString(name));
    }
}
