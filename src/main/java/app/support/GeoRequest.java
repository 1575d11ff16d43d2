/*
 * Base class for the geographic lookup requests. Subclasses supply the URL, the response class and
 * the parameters, and doRequest builds and runs an ApiRequest from them. The last request built is
 * kept in the public request field so that cancel can release it.
 */
package app.support;

import android.app.Activity;

import collection.ParamMap;
import app.request.ApiRequest;
import net.rallalin.ProgressListener;

/**
 * 地理数据请求基类
 */
public abstract class GeoRequest
{
    /**
     * Replaced on every doRequest; cancel acts only on the most recent request.
     */
    public ApiRequest request;


    /**
     * 取消发送的网络请求
     */
    public void cancel()
    {
        if(request != null)
        {
            request.release();
        }
    }


    public void request(Activity lifecycle, ProgressListener callback)
    {
        requestWithCode(lifecycle, callback, -1);
    }


    public void requestWithCode(Activity lifecycle, ProgressListener callback, int requestCode)
    {
        doRequest(callback, lifecycle, requestCode);
    }


    protected abstract Class getBeanClass();


    protected abstract ParamMap<String, Object> getParams();


    public abstract String getUrl();


    public void doRequest(ProgressListener callback, Activity lifecycle, int requestCode)
    {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getUrl());

        // A null bean class falls back to EmptyBean, so a response type is always set.
        params.setResponseType(getBeanClass() == null ? EmptyBean.class : getBeanClass());

        params.setCallback(callback);

        // getParams is called twice here. Subclasses that build a new map on each call produce two
        // separate maps, and the second one is the one sent.
        if(getParams() != null)
        {
            params.setExtraParams(getParams());
        }

        // The request code is set only when positive; request() passes -1, so no code is set.
        if(requestCode > 0)
        {
            params.setRequestCode(requestCode);
        }

        // Assigned before execute, so cancel can reach a request that is already in progress.
        request = params.build(lifecycle);
        request.execute();

    }




    public static class EmptyBean { }
}
