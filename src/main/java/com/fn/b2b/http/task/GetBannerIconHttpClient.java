/*
 * Handles the reply to the getBannerIcon request. It turns the data part into a DesktopHeaderModel
 * with Gson and hands it to the listener. Only response code 0 is checked; the model itself is
 * not, so null data reaches onSuccess as null.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.desktop.DesktopHeaderModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetBannerIconHttpClient extends BaseAsyncTask {

    public GetBannerIconHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getBannerIcon";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        DesktopHeaderModel desktopHeaderModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    // For a plain class, the TypeToken gives the same Type that
                    // DesktopHeaderModel.class would.
                    Type type = new TypeToken<DesktopHeaderModel>(){}.getType();
                    desktopHeaderModel = gson.fromJson(apiResult.getData(), type);
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Malformed data makes fromJson throw, which is reported as code 998 with the
            // network_suck text.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            listener.onSuccess(desktopHeaderModel);
        }
    }
}
