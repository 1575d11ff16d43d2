/*
 * Stand-in for the shop's server: the message centre's paths (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: the message types with their unread counts, a type's messages page by page,
 * deleting one message, clearing them all, and the push switches of each type.
 * <p>
 * Each user's messages are the user's state "messages" (HomeApi.messages), which the home page's
 * unread count reads too: a map per message with its fields from data/messages.json and a boolean
 * "read". A message is read once a page of its type's list has shown it. Goods messages name an
 * item number and show the goods as the catalogue has them now; order messages name an order.
 * The push switches are the user's state "message_settings", one per type, all on at first.
 */
final class MessageApi {

    /** the message id names no message of the user */
    static final int CODE_NO_MESSAGE = 20601001;
    /** the push settings name a type that does not exist, or a status other than "0"/"1" */
    static final int CODE_BAD_SETTING = 20601002;

    static final int PAGE_SIZE = 10;

    private MessageApi() {
    }

    static void register(ShopServer server) {
        JSONObject json = JSON.parseObject(ShopData.read("messages.json"));
        server.data().state("message_types", () -> json.getJSONArray("types"));
        // Each account's messages, put into its state before any path (the home page's count
        // among them) reads it.
        for (ShopData.User user : server.data().users) {
            List<Map<String, Object>> messages = HomeApi.messages(user);
            for (Object item : json.getJSONArray("messages")) {
                JSONObject message = (JSONObject) item;
                if (user.phone.equals(message.getString("phone"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(message);
                    copy.remove("phone");
                    messages.add(copy);
                }
            }
            messages.sort(NEWEST_FIRST);
        }
        server.handleUser("/message/getAllMessageTypes", MessageApi::allTypes);
        server.handleUser("/message/getMessagesByType", MessageApi::messagesByType);
        server.handleUser("/message/deleteMessageById", MessageApi::delete);
        server.handleUser("/message/clearAllMessages", MessageApi::clearAll);
        server.handleUser("/message/getMessagePushSettings", MessageApi::settings);
        server.handleUser("/message/setMessagePush", MessageApi::setSettings);
    }

    /** "yyyy-MM-dd HH:mm" sorts as text */
    private static final Comparator<Map<String, Object>> NEWEST_FIRST =
            (a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time")));

    /**
     * The message types: [{type, title, icon}].
     */
    static JSONArray types(ShopData data) {
        return data.state("message_types", JSONArray::new);
    }

    private static String typeTitle(ShopData data, String type) {
        for (Object item : types(data)) {
            JSONObject t = (JSONObject) item;
            if (t.getString("type").equals(type)) {
                return t.getString("title");
            }
        }
        return null;
    }

    /**
     * The user's messages of one type, newest first.
     */
    private static List<Map<String, Object>> ofType(ShopData.User user, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : HomeApi.messages(user)) {
            if (String.valueOf(message.get("type")).equals(type)) {
                list.add(message);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /**
     * MessageCenter {list: [{type, icon, title, sub_title, unread_count, time}]}: every type, with
     * its newest message's title and time (empty when it has none) and its unread count.
     */
    private static Response allTypes(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object item : types(request.data())) {
            JSONObject type = (JSONObject) item;
            List<Map<String, Object>> messages = ofType(request.user(), type.getString("type"));
            int unread = 0;
            for (Map<String, Object> message : messages) {
                if (!Boolean.TRUE.equals(message.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> newest = messages.isEmpty() ? null : messages.get(0);
            list.add(ShopData.map(
                    "type", type.getString("type"),
                    "icon", ImageApi.url(request, type.getString("icon")),
                    "title", type.getString("title"),
                    "sub_title", newest == null ? "" : newest.get("title"),
                    "unread_count", unread,
                    "time", newest == null ? "" : newest.get("time")));
        }
        return request.ok(ShopData.map("list", list));
    }

    /**
     * body {page (from 1), page_size, type}: MessageListBean {total, list: [MessageInfo
     * {model_type, content}]}. The messages on the page become read.
     */
    private static Response messagesByType(Request request) {
        String type = request.param("type");
        if (type == null || typeTitle(request.data(), type) == null) {
            return request.ok(ShopData.map("total", 0, "list", new ArrayList<>()));
        }
        int page = Math.max(1, request.intParam("page", 1));
        int size = request.intParam("page_size", PAGE_SIZE);
        if (size <= 0) {
            size = PAGE_SIZE;
        }
        List<Map<String, Object>> messages = ofType(request.user(), type);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < messages.size() && i < page * size; i++) {
            Map<String, Object> message = messages.get(i);
            message.put("read", true);
            list.add(ShopData.map("model_type", message.get("model_type"), "content", content(request, message)));
        }
        return request.ok(ShopData.map("total", messages.size(), "list", list));
    }

    /**
     * MessageDetail: the message's own fields, with the goods (name, spec, box spec, prices,
     * picture) of a goods message and the picture of an order's first goods.
     */
    private static Map<String, Object> content(Request request, Map<String, Object> message) {
        String type = String.valueOf(message.get("type"));
        Map<String, Object> content = ShopData.map(
                "id", message.get("id"),
                "type", Integer.parseInt(type),
                "sub_type", message.get("sub_type"),
                "time", message.get("time"),
                "title", message.get("title"),
                "sub_title", message.get("sub_title"),
                "imgurl", ImageApi.url(request, (String) message.get("pic")),
                "msg_categ_level1", typeTitle(request.data(), type),
                "msg_categ_level2", message.get("level2"),
                "cms_id", message.get("cms_id"),
                "crm_id", message.get("crm_id"),
                "target_url", message.get("target_url"),
                "activity_status", message.get("activity_status"));
        String itemNo = (String) message.get("item_no");
        ShopData.Goods goods = itemNo == null ? null : request.data().goods(itemNo);
        if (goods != null) {
            content.put("item_id", goods.item_no);
            content.put("gname", goods.name);
            content.put("spec", goods.spec);
            content.put("box_spec", goods.box_num + goods.unit + "/箱");
            content.put("price", goods.price);
            content.put("line_price", goods.line_price);
            content.put("imgurl", ImageApi.url(request, goods.pic));
            content.put("target_url", "fne68://productdetail?smseq=" + goods.item_no);
        }
        String orderNo = (String) message.get("order_no");
        if (orderNo != null) {
            content.put("order_no", orderNo);
            content.put("target_url", "fne68://orderdetail?orderid=" + orderNo);
            OrderStore.Order order = OrderStore.of(request.data()).order(request.user(), orderNo);
            if (order != null && !order.lines.isEmpty()) {
                content.put("imgurl", ImageApi.url(request, order.lines.get(0).pic));
            }
        }
        return content;
    }

    /**
     * body {id}: deletes the user's message with that id.
     */
    private static Response delete(Request request) {
        String id = request.param("id");
        Iterator<Map<String, Object>> it = HomeApi.messages(request.user()).iterator();
        while (it.hasNext()) {
            if (String.valueOf(it.next().get("id")).equals(id)) {
                it.remove();
                return request.ok(null);
            }
        }
        return request.error(CODE_NO_MESSAGE, "消息不存在或已删除");
    }

    /**
     * Deletes all the user's messages; the message is what the app shows.
     */
    private static Response clearAll(Request request) {
        HomeApi.messages(request.user()).clear();
        return Response.envelope(0, "消息已清空", null, request.user().userInfo());
    }

    /**
     * The user's push switches: [{type, title, status "1" on / "0" off}], one per message type.
     */
    private static List<Map<String, Object>> switches(Request request) {
        return request.user().state("message_settings", () -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object item : types(request.data())) {
                JSONObject type = (JSONObject) item;
                list.add(ShopData.map("type", type.getString("type"), "title", type.getString("title"), "status", "1"));
            }
            return list;
        });
    }

    /**
     * MessageSettings {settings: [{type, title, status}]}.
     */
    private static Response settings(Request request) {
        return request.ok(ShopData.map("settings", switches(request)));
    }

    /**
     * body {settings: [{type, status}]}: sets the named switches; nothing is changed when one
     * entry names no type or has a status other than "0"/"1".
     */
    private static Response setSettings(Request request) {
        JSONArray entries = request.body().getJSONArray("settings");
        if (entries == null || entries.isEmpty()) {
            return request.error(CODE_BAD_SETTING, "推送设置有误");
        }
        List<Map<String, Object>> switches = switches(request);
        List<Map<String, Object>> targets = new ArrayList<>();
        List<String> statuses = new ArrayList<>();
        for (Object item : entries) {
            JSONObject entry = item instanceof JSONObject ? (JSONObject) item : null;
            Map<String, Object> target = null;
            for (Map<String, Object> s : switches) {
                if (entry != null && s.get("type").equals(entry.getString("type"))) {
                    target = s;
                }
            }
            String status = entry == null ? null : entry.getString("status");
            if (target == null || !("0".equals(status) || "1".equals(status))) {
                return request.error(CODE_BAD_SETTING, "推送设置有误");
            }
            targets.add(target);
            statuses.add(status);
        }
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).put("status", statuses.get(i));
        }
        return request.ok(null);
    }
}
