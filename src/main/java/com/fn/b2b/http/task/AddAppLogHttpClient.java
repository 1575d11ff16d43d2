/*
 * Posts an application log entry to the URL registered under "addAppLog" in the application's API
 * URL map. It bypasses response parsing and always reports success with a null payload.
 */
package com.fn.b2b.http.task;

import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.utils.HttpClientUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;

import java.util.Map;

public class AddAppLogHttpClient extends BaseAsyncTask {

    public AddAppLogHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "addAppLog";
    }

    /**
     * Uses the parameters only when exactly one map is passed; otherwise it posts with null
     * params. It returns null without sending when the key is blank, the URL map is missing or the
     * key has no URL.
     */
    @Override
    protected String doInBackground(Map... maps) {
        String result = null;

        if(StringUtils.isNotBlank(getUrlKey())) {
            Map params = null;
            if (maps != null && maps.length == 1) {
                params = maps[0];
            }

            Map<String, String> map = ((FNApplication) x.app()).getApiUrls();
            if (map != null) {
                String url = map.get(getUrlKey());
                if (url != null) {
                    result = HttpClientUtil.sendPost(url, params, "utf-8", 3000);
                }
            }
        }

        return result;
    }

    /**
     * Ignores the server reply, including null, and never calls onFail, so callers learn nothing
     * about delivery.
     */
    @Override
    protected void onPostExecute(String apiResult) {
        listener.onSuccess(null);
    }
}
