/*
 * Builds and sends comment requests for a trade: submitting a rating with tags and pictures,
 * loading an existing comment, and loading the available tags. Each call fills a ParamMap and
 * wraps it in RequestParams for an endpoint taken from the network config. It then builds the
 * request against the activity, attaches the callback and executes it. Every call replaces the
 * request field, so cancelRequest releases only the most recent request.
 */
package appraisal;

import android.app.Activity;

import com.fn.b2b.main.appraisal.bean.AppraisalDetailBean;
import com.fn.b2b.main.appraisal.bean.AppraisalTagsBean;

import java.util.List;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import lib.core.utils.StringUtils;

/**
 * 评价相关请求
 */
public class AppraisalManager {

    /**
     * Holds the latest request from any of the three calls; earlier requests can no longer be
     * reached from here.
     */
    private ApiRequest request;

    /**
     * Reused across submissions and cleared at the start of each one.
     */
    private StringBuilder tagBuilder = new StringBuilder();

    public static class CommentParams {
        public String tradeNo;
        public int deliverDev;
        public int goodsPackDev;
        public int businessServiceDev;
        public String otherDesc;
        public List<String> tagList;
        public List<String> picList; // 评价图片
    }

    /**
     * 取消当前请求
     */
    public void cancelRequest() {
        if (request != null) {
            request.release();
        }
    }

    /**
     * 提交评价
     */
    public void submitComment(Activity activity, CommentParams params, final CallbackAdapter<Object> cb) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("trade_no", params.tradeNo);
        paramMap.put("deliver_dev", params.deliverDev);
        paramMap.put("goods_pack_dev", params.goodsPackDev);
        paramMap.put("business_service_dev", params.businessServiceDev);
        paramMap.put("other_desc", params.otherDesc);

        // Joins the non-empty tag ids with commas. tagList is iterated directly, so it must not be
        // null. For example, ["3", "", "7"] yields "3,7,".
        tagBuilder.setLength(0);
        for (String tagId : params.tagList) {
            if (StringUtils.isEmpty(tagId)) {
                continue;
            }
            tagBuilder.append(tagId).append(",");
        }

        // tag_ids is sent only when at least one non-empty id was appended. The substring drops
        // the trailing comma, turning "3,7," into "3,7".
        if (!StringUtils.isEmptyList(params.tagList) && tagBuilder.length() > 0) {
            paramMap.put("tag_ids", tagBuilder.substring(0, tagBuilder.length() - 1));
        }

        if (!StringUtils.isEmptyList(params.picList)) {
            paramMap.put("comment_pics", params.picList);
        }

        // No response type is set here, unlike in the two load calls.
        ApiRequest.RequestParams reqParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.saveComment);
        reqParams.setExtraParams(paramMap);
        request = reqParams.build(activity);
        request.setCallback(cb);
        request.execute();
    }

    /**
     * 获取评价详情
     */
    public void loadComment(Activity activity, String tradeNo, final CallbackAdapter<AppraisalDetailBean> cb) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("trade_no", tradeNo);

        ApiRequest.RequestParams reqParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getComment);
        reqParams.setExtraParams(paramMap);
        // Declares AppraisalDetailBean as the expected response type for this callback.
        reqParams.setResponseType(AppraisalDetailBean.class);
        request = reqParams.build(activity);
        request.setCallback(cb);
        request.execute();
    }

    /**
     * 获取评价标签
     */
    public void loadCommentTags(Activity activity, String tradeNo, final CallbackAdapter<AppraisalTagsBean> cb) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("trade_no", tradeNo);

        ApiRequest.RequestParams reqParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCommentTags);
        reqParams.setExtraParams(paramMap);
        reqParams.setResponseType(AppraisalTagsBean.class);
        request = reqParams.build(activity);
        request.setCallback(cb);
        request.execute();
    }
}
