/*
 * Performs the update check as a one-request batch. The response body is read as text, logged and
 * parsed with fastjson into the model class, and the outcome goes to the UpdateListener. A
 * failure, including a null parse result, reaches the listener as onUpdate(null, null); a success
 * arrives as onUpdate(result, null).
 */
package app.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calmebex.update.ResponseParser;
import com.calmebex.update.UpdateListener;
import com.calmebex.update.Updatable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import com.calmebex.update.util.Logger;
import collection.ParamMap;
import okhttp3.ResponseBody;

class UpdateCheckRequest<T extends Updatable> extends RequestBatch<T>
{
    private UpdateRequest<T> request;

    @Override
    List<UpdateRequest<T>> getRequests()
    {
        // request stays null when the URL was empty, so start then enqueues nothing and the
        // listener is never called.
        return null == request ? Collections.emptyList() : Collections.singletonList(request);
    }

    UpdateCheckRequest(String method, ParamMap<String, Object> map, String url, final Class<T> modelClass, final UpdateListener<T> listener)
    {
        // Uses an empty header map, for which UpdateRequest adds no headers.
        this(method, map, new ParamMap<String, String>(0), url, modelClass, listener);
    }

    UpdateCheckRequest(String method, ParamMap<String, Object> map, ParamMap<String, String> headers, String url, final Class<T> modelClass, final UpdateListener<T> listener)
    {
        Logger.log("check request-url:%s map:%s ", url, JSON.toJSONString(map));
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        UpdateRequest.RequestBuilder builder = new UpdateRequest.RequestBuilder(url);
        builder.setMethod(method);
        builder.setParams(map);
        builder.setHeaders(headers);

        builder.setCallbacks(new ResultCallback<T>()
        {
            @Override
            public void onFailure(int code, Object tag, String message)
            {
                super.onFailure(code, tag, message);

                if (null == listener)
                {
                    return;
                }

                listener.onUpdate(null, null);
            }

            @Override
            public void onSuccess(Object tag, T result)
            {
                super.onSuccess(tag, result);

                if (null == listener)
                {
                    return;
                }

                listener.onUpdate(result, null);
            }
        }, new ResponseParser<T>()
        {
            @Override
            public T parse(ResponseBody response) throws IOException
            {
                // The whole body is consumed here, because parseResponse closes the response once
                // parse returns.
                String resStr = response.string();

                Logger.log("check response-%s", resStr);

                return JSON.parseObject(resStr, modelClass);
            }
        });

        request = builder.build();
    }

}
