/*
 * Handles the reply to the getAllMessageTypes request. It pulls the data.list array out of the
 * reply and converts it into a list of MessageTypeModel. Unlike the other tasks in this package,
 * it reparses the original result string with org.json instead of reading apiResult.getData(). The
 * response code from the ApiResult still decides whether that parse runs at all.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.message.MessageTypeModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAllMessageTypesHttpClient extends BaseAsyncTask {

    public GetAllMessageTypesHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getAllMessageTypes";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        List<MessageTypeModel> messageList = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    // The raw reply must be a JSON object holding a data object with a list key.
                    // If either is missing, getJSONObject or getString throws JSONException, which
                    // falls into the catch.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject page = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    // getString coerces the array value to its JSON text, which Gson then reads.
                    String listJson = page.getString("list");
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds MessageTypeModel objects rather than maps.
                    Type type = new TypeToken<ArrayList<MessageTypeModel>>(){}.getType();
                    messageList = gson.fromJson(listJson, type);
                    // ok is set without checking messageList, so onSuccess may receive null if the
                    // list text deserializes to nothing.
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            listener.onSuccess(messageList);
        }
    }
}
