/*
 * Loads supplier categories as raw response text and turns that text into SupCategory objects. The
 * request passes the body to the callback as a String, and parseSupCategories then reads its code.
 * Code 0 means the data array is parsed; any other code toasts the server message and yields an
 * empty list. The two parse helpers wrap Gson and return null for empty input.
 */
package app.purchase.request;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.main.common.bean.SupCategory;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.cache.CallbackAdapter;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 获取供货商分类
 */
public class SupCategoryLoader {

    private ApiRequest request;

    public SupCategoryLoader() {

    }

    public void cancel() {
        if (request != null) request.release();
    }

    /**
     * 获取供货商分类
     */
    public void loadSupCategory(Activity activity, ParamMap<String, Object> params, CallbackAdapter<String> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getSupCategory);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    /**
     * Always returns a list, never null. A null response or a nonzero code leaves it empty, and
     * any exception during parsing is only printed, leaving the items read so far.
     */
    public List<SupCategory> parseSupCategories(String content) {
        List<SupCategory> list = new ArrayList<>(10);
        try {
            FNResponse fnResponse = JSON.parseObject(content, FNResponse.class);
            if (fnResponse == null) {
                return list;
            }
            if (fnResponse.code == 0) {
                // data is turned back into JSON text for Gson. Because the list type uses a type
                // variable, each element comes back as a LinkedTreeMap, so it is serialized again
                // and parsed as SupCategory.
                List<LinkedTreeMap> data = parseList(fnResponse.data.toString());
                for (LinkedTreeMap sup : data) {
                    SupCategory supCategory = parseJson(new Gson().toJson(sup), SupCategory.class);
                    list.add(supCategory);
                }
            } else {
                ToastUtils.showShortToastText(fnResponse.msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for empty data instead of calling Gson.
     */
    public <T> T parseJson(String data, Class<T> tClass) {
        if (!StringUtils.isEmptyString(data)) {
            return new Gson().fromJson(data, tClass);
        }
        return null;
    }

    public static <T> List<T> parseList(String data) {
        if (!StringUtils.isEmptyString(data)) {
            // T is erased here, so the token amounts to ArrayList<Object>, and Gson fills it with
            // maps for JSON objects.
            Type type = new TypeToken<ArrayList<T>>() {
            }.getType();
            return new Gson().fromJson(data, type);
        }

        return null;
    }
}
