package app.map.search;

import com.brivono.map.bean.FMMapPoi;

/**
 * 地点搜索的结果回调
 */
public interface SearchCallback {

    /**
     * @param requestId  请求标识
     * @param statusCode 失败码
     * @param locationDesc 失败说明
     */
    void onError(int requestId, int statusCode, String locationDesc);

    /**
     * @param statusCode 给出结果的地图服务（GeocodeTypeConstants.TYPE_PRIMARY / TYPE_SECONDARY）
     * @param tips       这一页的地点
     * @param firstTip   第一个地点，没有时为空
     */
    void onResult(int statusCode, PoiResult tips, FMMapPoi firstTip);
}
