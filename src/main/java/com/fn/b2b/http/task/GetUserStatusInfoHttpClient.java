/*
 * Requests getUserStatusInfo and, on a code-0 reply, binds the data JSON to a UserStatusModel with
 * Gson before passing it to onSuccess. A parse failure is logged and reported as onFail with code
 * 998. Because the catch clears isTrue, the two callbacks never both fire.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.user.UserStatusModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetUserStatusInfoHttpClient extends BaseAsyncTask {

    public GetUserStatusInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getUserStatusInfo";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        UserStatusModel userStatusModel = null;
        try {


            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // Gson returns null for null or empty input, so onSuccess can receive null here.
                userStatusModel = new Gson().fromJson(apiResult.getData(), UserStatusModel.class);
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(userStatusModel);
        }
    }
}
