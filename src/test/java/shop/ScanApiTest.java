/*
 * Tests the scan and ranking endpoints over real HTTP against a ShopServer that is started before
 * each test and stopped after it. Each request goes through call, which wraps the given key/value
 * pairs as the body of a JSON envelope and posts it as one form field. The answer is parsed back
 * into JSON. ok asserts the answer's success code and returns its data. items, goods and moreIds
 * then pull item numbers, a single goods entry or the ids of the other rankings out of that data.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
 * The rules the scan and the rankings rest on, asked of the server stand-in as the app asks: which
 * code names which goods, which goods a ranking holds in which order and pages, and which
 * category a category's ranking shows.
 */
public class ScanApiTest {

    private ShopServer server;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCodeNamesTheGoodsWhoseBarcodeItIsWholly() throws Exception {
        // The barcode is sent with spaces around it, so the match must ignore surrounding
        // whitespace. The loop below shows that a partial barcode still finds nothing.
        JSONObject tea = ok(call("/scan/parseScanCode", "content", " 690000100301 ", "rt_no", "1001"));
        assertEquals("fne68://productdetail?smseq=100301", tea.getString("result"));
        assertEquals("茗香绿茶 500ml", tea.getJSONObject("subData").getString("name"));
        assertEquals("690000100301", tea.getJSONObject("subData").getString("content"));

        // a part of a barcode, the item number, an empty code: no goods
        for (String code : new String[]{"6900000100", "100101", ""}) {
            // Each of these codes gets an answer with an error code and message rather than a
            // failed request, so the envelope is checked directly instead of through ok.
            JSONObject answer = call("/scan/parseScanCode", "content", code, "rt_no", "1001");
            assertEquals(ScanApi.CODE_NO_GOODS, answer.getIntValue("code"));
            assertEquals(ScanApi.MSG_NO_GOODS, answer.getString("msg"));
        }
    }

    @Test
    public void theOverallRankingHoldsTheGoodsOnSaleBestSellersFirstInPages() throws Exception {
        // page and page_size go in as Integers, so they reach the server as JSON numbers, not
        // strings.
        JSONObject first = ok(call("/recommendRandingList/getGoodsList", "type", "1", "page", 1, "page_size", 20));
        // 23 goods, 丰禾高筋面粉 (300202) taken off sale
        assertEquals(22, first.getIntValue("total"));
        // Only the head of page 1 is pinned, because items keeps the server's order: best seller
        // first.
        assertEquals(Arrays.asList("100201", "100101", "200201", "100308"), items(first).subList(0, 4));
        // With 22 goods and 20 per page, page 2 holds the remaining 22 - 20 = 2.
        JSONObject second = ok(call("/recommendRandingList/getGoodsList", "type", "1", "page", 2, "page_size", 20));
        assertEquals(Arrays.asList("100103", "300101"), items(second));
        // sold out, still ranked by its sales, and says so
        JSONObject biscuit = goods(first, "200102");
        assertEquals("已售罄", biscuit.getString("stock_msg"));
        // the other rankings: one for each first-level category
        assertEquals(Arrays.asList("10", "20", "30"), moreIds(first));
    }

    @Test
    public void aCategorysRankingShowsItsChosenSubCategoryOrItsFirst() throws Exception {
        // This endpoint takes camelCase keys (rtNo, categoryId) where the ranking endpoint takes
        // snake_case ones; call sends keys exactly as written.
        JSONObject tabs = ok(call("/category/getSubCatList", "rtNo", "1001", "categoryId", "10"));
        List<String> tabIds = new ArrayList<>();
        for (Object tab : tabs.getJSONArray("categories")) {
            tabIds.add(((JSONObject) tab).getString("cateId"));
        }
        assertEquals(Arrays.asList("1001", "1002", "1003"), tabIds);

        // mid_cate_id picks the sub-category tab 1003 inside first-level category 10, and the
        // title is taken from the first-level category.
        JSONObject tea = ok(call("/recommendRandingList/getGoodsList", "type", "2", "cate_id", "10",
                "mid_cate_id", "1003", "page", 1, "page_size", 30));
        assertEquals(11, tea.getIntValue("total"));
        assertEquals(Arrays.asList("100308", "100305", "100301"), items(tea).subList(0, 3));
        assertEquals("酒水饮料热销榜", tea.getString("title"));
        // without a sub-category: the first tab's goods (碳酸饮料)
        JSONObject none = ok(call("/recommendRandingList/getGoodsList", "type", "2", "cate_id", "10",
                "page", 1, "page_size", 30));
        // Without mid_cate_id the ranking falls back to the first tab returned above, 1001.
        assertEquals(Arrays.asList("100101", "100102", "100103"), items(none));
        // the other rankings: the overall one, then the other first-level categories
        assertEquals(Arrays.asList(null, "20", "30"), moreIds(none));

        // a sub-category of another category, an unknown category
        assertEquals(CatalogApi.CODE_NO_CATEGORY, call("/recommendRandingList/getGoodsList", "type", "2",
                "cate_id", "10", "mid_cate_id", "2001").getIntValue("code"));
        // An unknown first-level category gives the same error code as a sub-category that belongs
        // to another category.
        assertEquals(CatalogApi.CODE_NO_CATEGORY, call("/category/getSubCatList", "categoryId", "99")
                .getIntValue("code"));
    }

    /**
     * Collects item_no values in list order, so comparing with a list checks both membership and
     * ranking order.
     */
    private static List<String> items(JSONObject result) {
        List<String> items = new ArrayList<>();
        for (Object goods : result.getJSONArray("list")) {
            items.add(((JSONObject) goods).getString("item_no"));
        }
        return items;
    }

    /**
     * Returns the first entry with that item number, or null when the page has none.
     */
    private static JSONObject goods(JSONObject result, String itemNo) {
        for (Object goods : result.getJSONArray("list")) {
            if (itemNo.equals(((JSONObject) goods).getString("item_no"))) {
                return (JSONObject) goods;
            }
        }
        return null;
    }

    /**
     * fastjson's getString gives null for an absent more_cate_id, which is how the overall ranking
     * shows up as null among the other rankings.
     */
    private static List<String> moreIds(JSONObject result) {
        List<String> ids = new ArrayList<>();
        JSONArray more = result.getJSONArray("more_recommend");
        for (Object item : more) {
            ids.add(((JSONObject) item).getString("more_cate_id"));
        }
        return ids;
    }

    /**
     * The server's msg is the assertion message, so a failure shows why. getIntValue reads an
     * absent code as 0, so such an answer also passes.
     */
    private static JSONObject ok(JSONObject answer) {
        assertEquals(answer.getString("msg"), 0, answer.getIntValue("code"));
        return answer.getJSONObject("data");
    }

    private JSONObject call(String path, Object... params) throws Exception {
        // The true argument makes fastjson keep insertion order, so the body's keys are serialised
        // in the order the test passes them.
        JSONObject body = new JSONObject(true);
        // Arguments are read as key/value pairs. An odd trailing key without a value is skipped,
        // and a non-String key fails the cast.
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        // The envelope carries an empty head next to the body.
        JSONObject data = new JSONObject();
        data.put("head", new JSONObject());
        data.put("body", body);
        // The whole envelope travels as a single URL-encoded form field named data.
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(data.toJSONString(), StandardCharsets.UTF_8)))
                .build();
        // The send is synchronous, so each assertion sees a complete response.
        return JSON.parseObject(http.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }
}
