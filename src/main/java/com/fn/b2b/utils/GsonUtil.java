package com.fn.b2b.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson 转换工具: 对象转 JSON，JSON 转对象、列表和 Map
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * null 或空串返回 null
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        return (List<T>) gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        return gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
        }.getType());
    }
}
