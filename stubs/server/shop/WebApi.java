/*
 * Stand-in for the shop's server: the web pages that the app opens in its web screens (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pages that FNNetConfig.HtmlLink names (coupon rules, points description, the marketing plan,
 * the privacy policy and its summary, the third-party sharing list, the agreements with their
 * "agree" button) from data/web.json and data/start.json, and a shared good's page
 * (/share/goods/&lt;item_no&gt;.html).
 * <p>
 * A page talks to the app as the app's pages do, through the JS bridge that the app's web screen
 * registers as FNJSBridge: its script calls FNJSBridge.callHandler('setTitle', '{"title":...}', '')
 * on load (the screen's title), a shareable page hands its share data with 'shareApp', and the
 * agreement's button calls 'consentAgreement'. Links to the app's own screens use its scheme
 * (fne68://productdetail?smseq=...); links of web.json to this server's pages name their path.
 */
final class WebApi {

    private WebApi() {
    }

    static void register(ShopServer server) {
        JSONObject pages = JSON.parseObject(ShopData.read("web.json")).getJSONObject("pages");
        for (String path : pages.keySet()) {
            server.handlePlain(path, request -> page(request, pages.getJSONObject(path)));
        }
        server.handlePrefix("/share/goods/", WebApi::goodsPage);
    }

    /**
     * A page of web.json: its own title and body, or an agreement of start.json ("agreement", or
     * "channels": the query parameter channelType chooses the agreement, 1 the user agreement and
     * 2 the privacy policy).
     */
    private static Response page(Request request, JSONObject page) {
        String title = page.getString("title");
        String body = page.getString("body");
        String agreementName = page.getString("agreement");
        JSONObject channels = page.getJSONObject("channels");
        if (channels != null) {
            agreementName = channels.getString(String.valueOf(request.param("channelType")));
            if (agreementName == null) {
                return Response.status(404, "no such agreement: channelType=" + request.param("channelType"));
            }
        }
        if (agreementName != null) {
            JSONObject agreement = request.data().start.getJSONObject("agreements").getJSONObject(agreementName);
            title = agreement.getString("title");
            body = agreement.getString("body");
        }
        StringBuilder html = new StringBuilder(body);
        JSONArray links = page.getJSONArray("links");
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                JSONObject link = links.getJSONObject(i);
                String href = link.getString("href");
                html.append("<p><a href=\"").append(href.startsWith("/") ? request.url(href) : href).append("\">")
                        .append(link.getString("text")).append("</a></p>");
            }
        }
        if (page.containsKey("consent")) {
            html.append("<button onclick=\"").append(bridgeCall("consentAgreement", ""))
                    .append("\">").append(page.getString("consent")).append("</button>");
        }
        StringBuilder script = new StringBuilder(bridgeCall("setTitle", JSON.toJSONString(ShopData.map("title", title))));
        JSONObject share = page.getJSONObject("share");
        if (share != null) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("shareTitle", share.getString("shareTitle"));
            bean.put("shareContent", share.getString("shareContent"));
            bean.put("shareContentUrl", request.url(request.path()));
            bean.put("shareImageUrl", ImageApi.url(request, share.getString("pic")));
            bean.put("shareOriginImg", ImageApi.url(request, share.getString("pic")));
            bean.put("shareType", share.getString("shareType"));
            script.append('\n').append(bridgeCall("shareApp", JSON.toJSONString(bean)));
        }
        return Response.html(html(title, html.toString(), script.toString()));
    }

    /**
     * /share/goods/&lt;item_no&gt;.html: the page that a shared good's link opens, with its
     * picture, name and spec and a link that opens the good in the app.
     */
    private static Response goodsPage(Request request) {
        String name = request.path().substring("/share/goods/".length());
        ShopData.Goods goods = name.endsWith(".html")
                ? request.data().goods(name.substring(0, name.length() - ".html".length())) : null;
        if (goods == null) {
            return Response.status(404, "no such good: " + name);
        }
        String body = "<p><img src=\"" + ImageApi.url(request, goods.pic) + "\" alt=\"" + goods.name + "\"></p>"
                + "<p>" + goods.name + " " + (goods.spec == null ? "" : goods.spec) + "</p>"
                + "<p><a href=\"fne68://productdetail?smseq=" + goods.item_no + "\">在App中查看</a></p>";
        return Response.html(html(goods.name, body,
                bridgeCall("setTitle", JSON.toJSONString(ShopData.map("title", goods.name)))));
    }

    /**
     * A page script's call of the app's bridge: FNJSBridge.callHandler('cmd', 'argument', '').
     */
    private static String bridgeCall(String cmd, String argument) {
        return "FNJSBridge.callHandler('" + cmd + "', '" + argument.replace("\\", "\\\\").replace("'", "\\'") + "', '');";
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "\n<script>\n" + script
                + "\n</script>\n</body></html>";
    }
}
