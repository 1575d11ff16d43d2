/*
 * Tests the message endpoints directly over HTTP, without the app: unread counts, paging, deleting
 * and clearing, and the push switches. Each test starts its own ShopServer on a free port and
 * opens a session for the seeded account. It then posts requests shaped as the app sends them,
 * with the token in head.utoken, the parameters in body, and the whole JSON form-encoded as data=.
 * Helpers reread the server after each step, so the tests compare the per-type unread count and
 * the home total before and after a call.
 */
package shop;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the message jobs rest on, asked of the server stand-in as the app asks: what counts as
 * unread, the paging of a type's messages, deleting and clearing, and the push switches.
 */
public class MessageApiTest {

    /**
     * A new server is created for each test in startServer and stopped in stopServer.
     */
    private ShopServer server;
    /**
     * Session token that call puts in the head of every request.
     */
    private String token;
    /**
     * One client is shared by all the calls of a test.
     */
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; call builds its addresses from baseUrl.
        server = new ShopServer(0);
        server.start();
        // Opens the session straight on the server's data instead of logging in over HTTP.
        token = server.data().openSession(server.data().user("13800000001"));
    }

    @After
    public void stopServer() {
        // Stops the server so the next test can start a new one.
        server.stop();
    }

    @Test
    public void aPageOfAListMarksOnlyItsOwnMessagesRead() throws Exception {
        // 订单动态 holds 12 messages, the newest 4 unread; the seeded account has 9 unread in all
        assertEquals(4, unread("2"));
        assertEquals(9, homeCount());

        // The list is newest first, and the 4 unread messages are M2001 to M2004; page 2 of size 3
        // holds the 4th to 6th messages, M2004 to M2006.
        JSONObject second = ok(call("/message/getMessagesByType", "page", 2, "page_size", 3, "type", "2"));
        assertEquals(12, second.getIntValue("total"));
        assertEquals(Arrays.asList("M2004", "M2005", "M2006"), ids(second));
        // the page held one of the unread (M2004); the three newer ones are still unread
        assertEquals(3, unread("2"));
        // The home count falls by the same one message.
        assertEquals(8, homeCount());

        // With a page size of 10, page 2 holds only the 11th and 12th of the 12 messages.
        JSONObject last = ok(call("/message/getMessagesByType", "page", 2, "page_size", 10, "type", "2"));
        assertEquals(Arrays.asList("M2011", "M2012"), ids(last));
        // These two were already read, so fetching them leaves the count unchanged.
        assertEquals(3, unread("2"));
    }

    @Test
    public void deletingAndClearingTakeTheMessagesAndTheirCounts() throws Exception {
        assertEquals(2, unread("1"));
        // M1001 was unread, so deleting it lowers both the type's count (2 to 1) and the home
        // total (9 to 8).
        ok(call("/message/deleteMessageById", "id", "M1001"));
        assertEquals(1, unread("1"));
        assertEquals(8, homeCount());
        // the type shows its newest message that is left
        assertEquals("到货提醒", type("1").getString("sub_title"));

        // A second delete of the same id is refused with CODE_NO_MESSAGE instead of succeeding
        // again.
        JSONObject twice = call("/message/deleteMessageById", "id", "M1001");
        assertEquals(MessageApi.CODE_NO_MESSAGE, twice.getIntValue("code"));

        JSONObject cleared = call("/message/clearAllMessages");
        assertEquals(0, cleared.getIntValue("code"));
        assertEquals("消息已清空", cleared.getString("msg"));
        assertEquals(0, homeCount());
        JSONObject goods = type("1");
        assertEquals(0, goods.getIntValue("unread_count"));
        // With no messages left, the type's sub_title is empty rather than missing.
        assertEquals("", goods.getString("sub_title"));
        assertEquals(0, ok(call("/message/getMessagesByType", "page", 1, "page_size", 10, "type", "1")).getIntValue("total"));
    }

    @Test
    public void aWrongSwitchChangesNoSwitch() throws Exception {
        JSONArray wrong = JSON.parseArray("[{\"type\":\"1\",\"status\":\"0\"},{\"type\":\"9\",\"status\":\"0\"}]");
        // A batch that holds an unknown type is refused as a whole; the valid type-1 entry in it
        // is not applied either.
        assertEquals(MessageApi.CODE_BAD_SETTING, call("/message/setMessagePush", "settings", wrong).getIntValue("code"));
        JSONArray badStatus = JSON.parseArray("[{\"type\":\"2\",\"status\":\"off\"}]");
        assertEquals(MessageApi.CODE_BAD_SETTING, call("/message/setMessagePush", "settings", badStatus).getIntValue("code"));
        // The statuses are in the server's list order, with type 2 second, and all five are still
        // on.
        assertEquals("[1, 1, 1, 1, 1]", statuses());

        // A valid batch changes only the switch it names.
        ok(call("/message/setMessagePush", "settings", JSON.parseArray("[{\"type\":\"2\",\"status\":\"0\"}]")));
        assertEquals("[1, 0, 1, 1, 1]", statuses());
    }

    /**
     * Reads one type's count from the full type list, so each call sees the server's current
     * state.
     */
    private int unread(String type) throws Exception {
        return type(type).getIntValue("unread_count");
    }

    /**
     * Fetches every type on each call and fails the test with an AssertionError if the type is
     * absent.
     */
    private JSONObject type(String type) throws Exception {
        JSONArray list = ok(call("/message/getAllMessageTypes")).getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(list.getJSONObject(i).getString("type"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no type " + type);
    }

    /**
     * Reads the total that the home page shows.
     */
    private int homeCount() throws Exception {
        return ok(call("/message/getUnreadMessageCount")).getIntValue("unread_message_count");
    }

    /**
     * Turns the statuses into one string so that a single assertEquals compares the whole list in
     * order.
     */
    private String statuses() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        JSONArray settings = ok(call("/message/getMessagePushSettings")).getJSONArray("settings");
        for (int i = 0; i < settings.size(); i++) {
            statuses.add(settings.getJSONObject(i).getIntValue("status"));
        }
        return statuses.toString();
    }

    /**
     * Reads each message id from its content object, in page order.
     */
    private static List<String> ids(JSONObject page) {
        List<String> ids = new ArrayList<>();
        JSONArray list = page.getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.getJSONObject(i).getJSONObject("content").getString("id"));
        }
        return ids;
    }

    /**
     * Takes the parameters as alternating name and value; the loop condition drops an unpaired
     * trailing name.
     */
    private JSONObject call(String path, Object... params) throws Exception {
        // The true argument makes fastjson keep insertion order, so the body fields go out in the
        // order they are given.
        JSONObject body = new JSONObject(true);
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        JSONObject head = new JSONObject();
        head.put("utoken", token);
        JSONObject data = new JSONObject();
        data.put("head", head);
        data.put("body", body);
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(data.toJSONString(), StandardCharsets.UTF_8)))
                .build();
        // Returns the whole answer without checking its code, so tests can assert failure codes;
        // ok is used where success is expected.
        return JSON.parseObject(http.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /**
     * On failure the message is the whole answer JSON; on success it returns only the data part.
     */
    private static JSONObject ok(JSONObject answer) {
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        return answer.getJSONObject("data");
    }
}
