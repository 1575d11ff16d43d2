/*
 * Stand-in for the shop's server: the paths of the map address picker (the store's point when the
 * device can't locate, the cities of the search page) and the geocoding switches (see ShopServer).
 */
package shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The map address picker's paths, over data/maps.json (kept in the server's state, where it may be
 * changed while the server runs):
 * <ul>
 * <li>"scenes": the geocoding switches that /geograph/geoService (HomeApi) answers: "geocode" 1
 * makes the app find the address of a map point by reverse geocoding, "searchKey" 1 makes its
 * keyword search ask the Tencent service first (0: nearby search, AMap first);</li>
 * <li>"cities": the cities of the search page, grouped by first letter; a city is delivered to
 * (deliver) when one of the stores (data/stores.json) is in it, otherwise its goods are picked
 * up.</li>
 * </ul>
 */
public final class MapApi {

    private MapApi() {
    }

    static void register(ShopServer server) {
        server.handle("/station/getCitiesList", MapApi::cities);
        server.handle("/station/getRtLocation", MapApi::rtLocation);
    }

    /**
     * data/maps.json as the server holds it.
     */
    public static JSONObject config(ShopData data) {
        return data.state("maps", () -> JSONObject.parseObject(ShopData.read("maps.json")));
    }

    /**
     * GpsGeocoderBean.sceneList: [{sceneKey, type}] of the switches.
     */
    static List<Map<String, Object>> scenes(ShopData data) {
        List<Map<String, Object>> scenes = new ArrayList<>();
        JSONObject switches = config(data).getJSONObject("scenes");
        for (String key : switches.keySet()) {
            scenes.add(ShopData.map("sceneKey", key, "type", switches.getIntValue(key)));
        }
        return scenes;
    }

    /**
     * AllCity {citiesList: [Cities {key, cities: [City {name, id, deliver}]}]}.
     */
    private static Response cities(Request request) {
        List<Map<String, Object>> groups = new ArrayList<>();
        JSONArray letters = config(request.data()).getJSONArray("cities");
        for (int i = 0; i < letters.size(); i++) {
            JSONObject letter = letters.getJSONObject(i);
            List<Map<String, Object>> cities = new ArrayList<>();
            JSONArray names = letter.getJSONArray("cities");
            for (int j = 0; j < names.size(); j++) {
                JSONObject city = names.getJSONObject(j);
                cities.add(ShopData.map("name", city.getString("name"), "id", city.getString("id"),
                        "deliver", hasStore(request.data(), city.getString("name"))));
            }
            groups.add(ShopData.map("key", letter.getString("key"), "cities", cities));
        }
        return request.ok(ShopData.map("citiesList", groups));
    }

    private static boolean hasStore(ShopData data, String city) {
        for (ShopData.Store store : data.stores) {
            if (city.equals(store.city)) {
                return true;
            }
        }
        return false;
    }

    /**
     * RtBean of the user's store {rt_no, rt_name, rt_phone, bussinss_time, sup_type, latitude,
     * longitude}: where the map opens when the device can't locate. Without a user or store the
     * app gets the "no store" answer.
     */
    private static Response rtLocation(Request request) {
        ShopData.User user = request.user();
        ShopData.Store store = user == null ? null : request.data().store(user.rt_no);
        if (store == null) {
            return request.error(StartApi.CODE_NO_STORE, "门店不存在");
        }
        return request.ok(ShopData.map("rt_no", store.rt_no, "rt_name", store.rt_name, "rt_phone", store.rt_phone,
                "bussinss_time", store.bussinss_time, "sup_type", store.sup_type,
                "latitude", store.latitude, "longitude", store.longitude));
    }
}
