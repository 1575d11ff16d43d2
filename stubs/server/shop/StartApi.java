/*
 * Stand-in for the shop's server: the paths that the app's start asks for (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The start: the privacy policy and its agreements' pages, the store bound to the device's
 * district, and the welcome pictures, from data/start.json and data/stores.json.
 */
final class StartApi {

    /** answer to a store number that names no store */
    static final int CODE_NO_STORE = 2001;

    private StartApi() {
    }

    static void register(ShopServer server) {
        server.handle("/welcome/getPrivacyPolicy", StartApi::privacyPolicy);
        server.handle("/station/getLocateBindingSupply", StartApi::locateBindingSupply);
        server.handle("/welcome/getWelcomeInfo", StartApi::welcomeInfo);
        server.handlePrefix("/agreement/", StartApi::agreement);
    }

    /**
     * PrivacyBean: {ver, content}; the content's links to the agreements lead to this server.
     */
    private static Response privacyPolicy(Request request) {
        JSONObject privacy = request.data().start.getJSONObject("privacy");
        String content = privacy.getString("content").replace("href=\"/", "href=\"" + request.url("/"));
        return request.ok(ShopData.map("ver", privacy.getString("ver"), "content", content));
    }

    /**
     * /agreement/&lt;name&gt;: the agreement's page (the privacy dialog's links).
     */
    private static Response agreement(Request request) {
        String name = request.path().substring("/agreement/".length());
        JSONObject agreement = request.data().start.getJSONObject("agreements").getJSONObject(name);
        if (agreement == null) {
            return Response.status(404, "no such agreement: " + name);
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + agreement.getString("title")
                + "</title></head><body><h3>" + agreement.getString("title") + "</h3>"
                + agreement.getString("body") + "</body></html>");
    }

    /**
     * body {districtCode}: the store that serves the district, else one in the same city (the
     * first four digits of the code), else (no district, or none served) the default store, the
     * first of data/stores.json, as a RtBean: the app binds it with an empty district code.
     */
    private static Response locateBindingSupply(Request request) {
        String district = Objects.toString(request.param("districtCode"), "");
        ShopData.Store found = null;
        for (ShopData.Store store : request.data().stores) {
            if (district.equals(store.district_code)) {
                found = store;
                break;
            }
            if (found == null && district.length() >= 4 && store.district_code != null
                    && store.district_code.startsWith(district.substring(0, 4))) {
                found = store;
            }
        }
        return request.ok(rtBean(found == null ? request.data().stores.get(0) : found));
    }

    /**
     * The app's RtBean for a store.
     */
    static Map<String, Object> rtBean(ShopData.Store store) {
        return ShopData.map("rt_no", store.rt_no, "rt_name", store.rt_name, "rt_phone", store.rt_phone,
                "bussinss_time", store.bussinss_time, "sup_type", store.sup_type,
                "longitude", store.longitude, "latitude", store.latitude);
    }

    /**
     * body {rt_no}: WelcomeInfoBean {close_time (ms), imgs: [{img_url, target_url}]}, the pictures
     * that data/start.json gives the store (those without rt_nos are for every store).
     */
    private static Response welcomeInfo(Request request) {
        String rtNo = request.param("rt_no");
        if (rtNo == null || request.data().store(rtNo) == null) {
            return request.error(CODE_NO_STORE, "门店不存在");
        }
        JSONObject welcome = request.data().start.getJSONObject("welcome");
        List<Map<String, Object>> imgs = new ArrayList<>();
        JSONArray pictures = welcome.getJSONArray("imgs");
        for (int i = 0; i < pictures.size(); i++) {
            JSONObject picture = pictures.getJSONObject(i);
            JSONArray rtNos = picture.getJSONArray("rt_nos");
            if (rtNos == null || rtNos.contains(rtNo)) {
                imgs.add(ShopData.map("img_url", ImageApi.url(request, picture.getString("pic")),
                        "target_url", picture.getString("target_url")));
            }
        }
        return request.ok(ShopData.map("close_time", welcome.getIntValue("close_time"), "imgs", imgs));
    }
}
