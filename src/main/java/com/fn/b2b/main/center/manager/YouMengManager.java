/*
 * Adds a share action to a title bar view and shares a web link through the Umeng social SDK.
 * shareApp parses a JSON parameter string into a map, loads an optional icon and wires the title
 * button. A tap opens a share popup whose buttons build the web share from the map, send an
 * MdModel through TaskHttpFacade and start the share on the chosen platform. The result listener
 * shows a toast and dismisses the popup. The singleton keeps the latest map, activity and popup,
 * so each shareApp call replaces what earlier calls stored.
 */
package com.fn.b2b.main.center.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.main.center.popup.ShareAppPopupWindiow;
import com.fn.b2b.main.common.bridging.model.TitleRightView;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class YouMengManager {

    private static YouMengManager manager;

    public static synchronized YouMengManager init() {
        if (manager == null) manager = new YouMengManager();
        return manager;
    }

    /**
     * Set by the share button click and read by onError to name the platform in its message.
     */
    String platformStr = "";

    /**
     * Replaced by each shareApp call. Its keys are shareContentUrl, shareTitle, shareImageUrl,
     * shareContent and shareBtnImageUrl.
     */
    private Map<String, Object> mParamsMap = new HashMap<>();

    private ShareAppPopupWindiow mShareAppPopupWindiow;

    private Activity mContext;
    private TitleRightView titleRightView;

    /**
     * 底部分享回调
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The parsed map may be null when the JSON did not parse, and then the click does
            // nothing.
            if (mParamsMap == null) return;
            // String.valueOf turns a missing key into the text "null", so absent values reach the
            // share as that word.
            UMWeb web = new UMWeb(String.valueOf(mParamsMap.get("shareContentUrl")));
            web.setTitle(String.valueOf(mParamsMap.get("shareTitle")));//标题
            // Without shareImageUrl, the launcher icon is used as the thumbnail.
            if (mParamsMap.get("shareImageUrl") != null) {
                web.setThumb(new UMImage(mContext, String.valueOf(mParamsMap.get("shareImageUrl"))));  //缩略图
            } else {
                web.setThumb(new UMImage(mContext, R.drawable.ic_launcher));  //缩略图
            }
            web.setDescription(String.valueOf(mParamsMap.get("shareContent")));//描述
            SHARE_MEDIA platform = null;
            String buttonName = "";
            // An id not listed leaves platform null and buttonName empty.
            switch (v.getId()) {
                case R.id.rl_share_weixin:
                    platform = SHARE_MEDIA.WEIXIN;
                    platformStr = "微信";
                    buttonName = "微信好友";
                    break;
                case R.id.rl_share_pengyouquan:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    platformStr = "微信";
                    buttonName = "朋友圈";
                    break;
                case R.id.rl_share_qq:
                    platform = SHARE_MEDIA.QQ;
                    platformStr = "QQ";
                    buttonName = "QQ好友";
                    break;
                case R.id.rl_share_qqkongjian:
                    platform = SHARE_MEDIA.QZONE;
                    platformStr = "QQ";
                    buttonName = "QQ空间";
                    break;
            }
            TaskHttpFacade.sendMD(new MdModel("2", "49",
                    "110104", null, null, buttonName));

            new ShareAction(mContext).withMedia(web).setPlatform(platform).setCallback(shareListener).share();
        }
    };

    /**
     * 导航栏图标点击回调
     */
    private View.OnClickListener onShareIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Kept in a field so the share result callbacks can dismiss it.
            mShareAppPopupWindiow = new ShareAppPopupWindiow(mContext, onClickListener);
            TaskHttpFacade.sendMD(new MdModel("2", "49",
                    "110103"));
        }
    };

    /**
     * 分享返回结果回调
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
            if (mShareAppPopupWindiow != null) mShareAppPopupWindiow.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "您未安装" + platformStr + "，无法分享", Toast.LENGTH_LONG).show();
            FnUtils.log(t.getMessage());

            if (mShareAppPopupWindiow != null) mShareAppPopupWindiow.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
            if (mShareAppPopupWindiow != null) mShareAppPopupWindiow.dismiss();
        }
    };

    /**
     * titleRightView must be non-null, since its click area is used without a check.
     */
    public void shareApp(Activity context, String params, TitleRightView titleRightView) {
        mParamsMap = GsonUtil.GsonToMaps(params);
        mContext = context;
        // Assigned before initSareIconView runs, because that method reads this field.
        this.titleRightView = titleRightView;
        if (this.mParamsMap != null && mParamsMap.get("shareBtnImageUrl") != null) {
            initSareIconView(String.valueOf(mParamsMap.get("shareBtnImageUrl")));
        }
        titleRightView.getClickArea().setVisibility(View.VISIBLE);
        titleRightView.getClickArea().setOnClickListener(onShareIconClickListener);
    }


    private void initSareIconView(String shareBtnImageUrl) {
        final String iconUrl = String.valueOf(shareBtnImageUrl);
        if (StringUtils.isNotBlank(iconUrl) && titleRightView != null && titleRightView.getRightBgImage() != null) {

            // Posted to the main looper so the Glide load runs on the UI thread whichever thread
            // called shareApp.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GlideUtil.show(x.app(), iconUrl, titleRightView.getRightBgImage());
                }
            });

        }
    }

}
