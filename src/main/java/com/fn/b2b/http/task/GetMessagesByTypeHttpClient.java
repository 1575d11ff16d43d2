/*
 * Turns the getMessagesByType response into a MessageListModel and reports it to the HttpListener.
 * handlePostExecute first splits the raw body into an ApiResult. Only when its response code is 0
 * is the data string parsed with Gson. Parsing runs inside a try, so a malformed body reaches
 * onFail with 998 and never onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.message.MessageListModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMessagesByTypeHttpClient extends BaseAsyncTask {

    public GetMessagesByTypeHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getMessagesByType";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        MessageListModel data = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // The TypeToken names a non-generic class, so Gson gets the same Type it would
                // from MessageListModel.class.
                Type listModelType = new TypeToken<MessageListModel>() {
                }.getType();
                data = new Gson().fromJson(apiResult.getData(), listModelType);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(data);
        }
    }
}
