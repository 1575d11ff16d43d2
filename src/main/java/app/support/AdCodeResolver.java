/*
 * Turns an input area code into the matching code from the server, and keeps a cache of results
 * keyed by the input. fetchAdCode cancels any earlier request and answers right away for empty
 * input or a cache hit; otherwise it stores the input for getParams and sends the request. The
 * callback gets the server's code on success and the original input on failure, or when the
 * server's code is missing.
 */
package app.support;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.fn.b2b.main.common.bean.GdCodeResultBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.NetConfigProvider;
import lib.core.utils.StringUtils;

import java.util.HashMap;

/**
 * 查询片区code，结果按输入缓存
 *
 */
public class AdCodeResolver extends GeoRequest
{
    /**
     * Static, so one cache is shared by all instances. It has no size limit and entries are never
     * removed.
     */
    private static final HashMap<String, String> adCodeCache = new HashMap<>();

    private String adCode;

    @Override
    protected Class getBeanClass()
    {
        return GdCodeResultBean.class;
    }


    @Override
    protected ParamMap<String, Object> getParams()
    {
        ParamMap<String, Object> params = new ParamMap<>();
        // Sends whatever setAdCode stored last, so setAdCode must run before the request is built.
        params.put("adCodeTen", adCode);
        return params;
    }


    @Override
    public String getUrl()
    {
        return NetConfigProvider.getNetConfig().wirelessAPI.geographGetGdCode;
    }

    /**
     * 查询区域码
     * @param lifecycle 上下文
     * @param inputCode  片区code
     * @param callback 返回结果回调，包含片区code
     */
    public void fetchAdCode(Activity lifecycle, String inputCode, Consumer<String> callback)
    {
        cancel(); // 先取消上一次请求

        if(StringUtils.isEmpty(inputCode))
        {
            if(callback != null)
            {
                callback.accept(inputCode);
            }
            return;
        }

        // A cached empty string counts as a miss, but only non-empty results are ever stored.
        String cachedCode = adCodeCache.get(inputCode);
        if(!StringUtils.isEmpty(cachedCode))
        {
            if(callback != null)
            {
                callback.accept(cachedCode);
            }
            return;
        }

        setAdCode(inputCode);

        request(lifecycle, new CallbackAdapter<GdCodeResultBean>()
        {
            @Override
            public void onStart(int requestCode)
            {
            }


            @Override
            public void onValue(int requestCode, GdCodeResultBean data)
            {
                // Starts from the input so that an empty or missing server code falls back to it.
                // Only real results are cached, so a failed lookup is tried again next time.
                String result = inputCode;
                if(!StringUtils.isNull(data) && !StringUtils.isEmpty(data.adcode))
                {
                    result = data.adcode;
                    adCodeCache.put(inputCode, result);
                }

                if(callback != null)
                {
                    callback.accept(result);
                }
            }


            @Override
            public void onError(int requestCode, int status, String message)
            {
                // On error the input code is returned unchanged, so the caller always receives
                // some code.
                if(callback != null)
                {
                    callback.accept(inputCode);
                }
            }
        });
    }


    public void setAdCode(String adCode)
    {
        this.adCode = adCode;
    }
}
