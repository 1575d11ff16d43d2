/*
 * Sends one batch of tracks to the log collection address as a single form request, and hands the
 * request's outcome to the caller's listener.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

import app.request.ApiRequest;
import app.request.NetConfigProvider;
import net.rallalin.ProgressListener;

/**
 * 埋点上报：把一批埋点（JSON 数组）以表单字段 data 提交到日志收集地址 FNNetConfig.TrackUrl.AddAppLog，
 * 不带公共参数，返回错误时不提示用户。
 */
public class TrackUploader implements ReportCallback {

    @Override
    public void report(String tracks, ProgressListener<?> listener) {
        Map<String, Object> fields = new HashMap<>();
        // The batch text goes out exactly as given; nothing here encodes it or checks it for JSON.
        fields.put("data", tracks);
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().trackAPI.AddAppLog);
        params.setExtraParams(fields);
        params.setSkipParams(true);
        params.setSuppressToast(true);
        // The caller's listener gets the request's result, so retrying or dropping a failed batch
        // is up to the caller.
        params.setCallback(listener);
        params.build(null).execute();
    }
}
