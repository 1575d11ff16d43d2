/*
 * Shows a bottom share sheet for the FNBridgeBean passed through start, letting the user send its
 * title, text and link to WeChat chat, Moments, QQ or QZone. Both the first launch (exInitBundle)
 * and a relaunch (onNewIntent) read the same extras, finish if no bean is present, and start
 * downloading the share image into a fixed temp PNG. Each WeChat tap builds its entity from that
 * local file once the download has finished, and from the app icon before then; QQ entries use the
 * image URL directly. A share result or error releases the helper and closes the sheet, and
 * onDestroy recycles the bitmap and deletes the temp file. Share-target taps, and cancel taps when
 * the source is a product, send tracking events.
 */
package com.fn.b2b.main.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calmebex.app.track.bean.Track;
import com.calmebex.app.track.TrackReporter;
import com.fn.b2b.R;
import com.fn.b2b.application.AppDirs;
import com.fn.b2b.application.ApiRequest;
import com.fn.b2b.base.FNBaseBottomActivity;
import com.fn.b2b.main.common.bean.FNBridgeBean;
import com.fn.lib.share.callback.ShareListener;
import com.fn.lib.share.ShareManager;
import com.fn.lib.share.entities.QQEntityFactory;
import com.fn.lib.share.entities.ShareEntity;
import com.fn.lib.share.entities.WechatEntityFactory;
import com.fn.lib.share.ShareHelper;
import com.fn.lib.share.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import lib.core.callback.BitmapCallback;
import lib.core.utils.CollectionUtils;
import lib.core.utils.ContextHolder;
import lib.core.utils.DisplayUtil;

public class ShareActivity extends FNBaseBottomActivity implements ShareListener {


    public static final int SOURCE_PRODUCT = 0;
    public static final int SOURCE_OTHER = 1;
    /**
     * Has the same value as SOURCE_OTHER, so the branch testing it in exInitView matches any
     * caller passing 1.
     */
    public static final int SOURCE_OTHER_ALT = 1;


    public static final String SHARE_TMP_DIR = "/share_tmp";
    public static final String PNG_SUFFIX = ".png";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_BRIDGE = "bridge";

    private ShareHelper shareHelper;
    private FNBridgeBean bridge = null;
    private int from = SOURCE_PRODUCT;
    /**
     * Base dir + "/share_tmp" + ".png" gives one fixed file, "<base>/share_tmp.png", which every
     * instance of this activity reads, overwrites and deletes.
     */
    private String shareImagePath = AppDirs.getBaseDir() + SHARE_TMP_DIR + PNG_SUFFIX;
    /**
     * Overwritten by every builder call and then passed straight to the share helper.
     */
    private ShareEntity shareEntity;
    private Bitmap shareBitmap;

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void start(FNBridgeBean bridge, int from) {
        Intent intent = new Intent(ContextHolder.getContext(), ShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_BRIDGE, bridge);
        ContextHolder.getContext().startActivity(intent);
    }

    @Override
    protected boolean exInterceptInit() {
        return false;
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_share;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
        } else {
            from = intent.getIntExtra(EXTRA_FROM, SOURCE_PRODUCT);
            // A missing extra, or one of another type, closes the sheet instead of sharing empty
            // content.
            if (intent.getSerializableExtra(EXTRA_BRIDGE) instanceof FNBridgeBean) {
                bridge = (FNBridgeBean) intent.getSerializableExtra(EXTRA_BRIDGE);
                // Starts the image fetch again for the new bean, so a stale bitmap from the
                // previous launch is not shared.
                prepareShareImage();
            } else {
                finish();
            }
        }
    }

    private void prepareShareImage() {
        // Cleared first so that WeChat shares made before the new download ends fall back to the
        // app icon.
        shareBitmap = null;
        File shareFile = new File(shareImagePath);
        if (shareFile.exists()) {
            shareFile.delete();
        }
        // The download is skipped when the bean or its image URL is empty, and shareBitmap then
        // stays null.
        if (!CollectionUtils.isEmpty(bridge) && !CollectionUtils.isEmpty(bridge.shareImageUrl)) {
            downloadImage(bridge.shareImageUrl);
        }
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (intent == null) {
            finish();
        } else {
            from = intent.getIntExtra(EXTRA_FROM, SOURCE_PRODUCT);
            if (intent.getSerializableExtra(EXTRA_BRIDGE) instanceof FNBridgeBean) {
                bridge = (FNBridgeBean) intent.getSerializableExtra(EXTRA_BRIDGE);
                prepareShareImage();
            } else {
                finish();
            }
        }
    }

    /**
     * Runs asynchronously. shareBitmap and the temp file only appear once the callback delivers a
     * non-null bitmap, and a null bitmap leaves both unset.
     */
    private void downloadImage(String imageUrl) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(imageUrl);
        builder.setImageRequest(true);
        builder.setCallback(new BitmapCallback() {
            @Override
            public void onBitmapLoaded(int status, Bitmap bitmap) {
                super.onBitmapLoaded(status, bitmap);
                if (bitmap != null) {
                    shareBitmap = bitmap;
                    BitmapUtils.saveBitmap(shareBitmap, shareImagePath);
                }
            }
        });
        builder.with(this).execute();
    }

    @Override
    protected void exInitView() {
        shareHelper = ShareManager.getInstance().shareHelper;

        View wechatShareView = findViewById(R.id.fl_share_weixin);
        View friendsShareView = findViewById(R.id.fl_share_pengyouquan);
        View qqShareView = findViewById(R.id.fl_share_qq);
        View qqRoomShareView = findViewById(R.id.fl_share_qqkongjian);
        // The two WeChat targets are always wired; the QQ targets only get listeners in the
        // product branch.
        wechatShareView.setOnClickListener(clickListener);
        friendsShareView.setOnClickListener(clickListener);

        int paddingSmall = DisplayUtil.getInstance().dp2px(this, 30f);
        int paddingBig = DisplayUtil.getInstance().dp2px(this, 65f);

        // Product shares show all four targets with a 30dp left margin on Moments. Source 1 hides
        // both QQ targets and widens that margin to 65dp. Any other value keeps the layout's
        // defaults, and its QQ buttons get no listener.
        if (from == SOURCE_PRODUCT) {
            qqShareView.setVisibility(View.VISIBLE);
            qqRoomShareView.setVisibility(View.VISIBLE);
            qqShareView.setOnClickListener(clickListener);
            qqRoomShareView.setOnClickListener(clickListener);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) friendsShareView.getLayoutParams();
            mp.setMargins(paddingSmall, 0, 0, 0);
            friendsShareView.setLayoutParams(mp);
        } else if (from == SOURCE_OTHER_ALT) {
            qqShareView.setVisibility(View.GONE);
            qqRoomShareView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) friendsShareView.getLayoutParams();
            mp.setMargins(paddingBig, 0, 0, 0);
            friendsShareView.setLayoutParams(mp);
        }

        findViewById(R.id.shadow_bg_view).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.popup_cancel_btn).setOnClickListener(v -> onCancelClick(v));

    }

    /**
     * Only product-sourced cancels are tracked; the sheet closes in every case.
     */
    private void onCancelClick(View v) {
        //noinspection AlibabaUndefineMagicConstant
        if (from == SOURCE_PRODUCT) {
            Track track = Track.obtain();
            track.setTrackType("2").setPageId("49").setPageCol("110105");
            TrackReporter.report(track);

        }
        finishWithAnimation();
    }

    private View.OnClickListener clickListener = v -> {
        // Ignores taps while the share manager exposes no helper, and also sends no tracking event
        // in that case.
        if (shareHelper == null) {
            return;
        }
        // Stays empty for unknown ids, and trackShareClick then omits the remark.
        String remark = "";
        switch (v.getId()) {
            case R.id.fl_share_weixin:
                remark = getString(R.string.text_share_to_weichat);
                shareHelper.share(this, buildImageShareEntity(false), this);
                break;
            case R.id.fl_share_pengyouquan:
                remark = getString(R.string.text_share_to_people);
                shareHelper.share(this, buildImageShareEntity(true), this);
                break;

            case R.id.fl_share_qq:
                remark = getString(R.string.text_share_to_qq_friend);
                shareHelper.share(this, buildQqEntity(), this);
                break;
            case R.id.fl_share_qqkongjian:
                remark = getString(R.string.text_share_to_qq_room);
                shareHelper.share(this, buildQqRoomEntity(), this);
                break;
            default:
                break;
        }
        // Tracking fires after every handled tap, including the default case. The first argument
        // becomes the page id and the second the page column.
        if (from == SOURCE_PRODUCT) {
            trackShareClick("49", "110104", remark);
        } else {
            trackShareClick("17", "120002", remark);
        }
    };

    //发送图片到微信
    private ShareEntity buildImageShareEntity(boolean isFriend) {
        // Both the saved path and the loaded bitmap are checked. If the download has not
        // completed, the share uses the bundled app icon instead of the local file.
        if (CollectionUtils.isEmpty(shareImagePath) || CollectionUtils.isEmpty(shareBitmap)) {
            shareEntity = WechatEntityFactory.createWebShare(isFriend, bridge.shareContentUrl, R.mipmap.push, bridge.shareTitle, bridge.shareContent);
            return shareEntity;
        } else {
            shareEntity = WechatEntityFactory.createWebShare(isFriend, bridge.shareContentUrl, shareImagePath, bridge.shareTitle, bridge.shareContent);
            return shareEntity;
        }
    }

    private ShareEntity buildQqRoomEntity() {
        // The branch depends on shareImageUrl. Without one, the app icon stands in.
        if (CollectionUtils.isEmpty(bridge.shareImageUrl)) {
            shareEntity = QQEntityFactory.createQzoneShare(bridge.shareTitle, bridge.shareContentUrl, R.mipmap.push, bridge.shareContent, getString(R.string.app_name));
            return shareEntity;
        } else {
            // A single-item list holding the image URL, passed to QZone as given instead of the
            // local file.
            ArrayList<String> imgAry = new ArrayList<>(8);
            imgAry.add(bridge.shareImageUrl);
            shareEntity = QQEntityFactory.createQzoneShare(bridge.shareTitle, bridge.shareContentUrl, imgAry, bridge.shareContent, getString(R.string.app_name));
            return shareEntity;
        }
    }


    private ShareEntity buildQqEntity() {
        // QQ takes the remote URL directly, so it does not wait on the download at all.
        if (!CollectionUtils.isEmpty(bridge.shareImageUrl)) {
            shareEntity = QQEntityFactory.createQQShare(bridge.shareTitle, bridge.shareContentUrl, bridge.shareImageUrl, bridge.shareContent, getString(R.string.app_name));
            return shareEntity;
        } else {
            shareEntity = QQEntityFactory.createQQShare(bridge.shareTitle, bridge.shareContentUrl, R.mipmap.push, bridge.shareContent, getString(R.string.app_name));
            return shareEntity;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only when there is result data, so the helper's callbacks can still
        // fire for those returns.
        if (data != null && shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onShareResult(int code) {
        if (shareHelper != null) {
            shareHelper.release();
        }
        finishWithAnimation();
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled and the temp file deleted before super.onDestroy, so the next
        // share starts without a stale image.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (!CollectionUtils.isEmpty(shareImagePath)) {
            File shareFile = new File(shareImagePath);
            if (shareFile.exists()) {
                shareFile.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onShareError(int code, String errMessage) {
        if (shareHelper != null) {
            shareHelper.release();
        }
        finishWithAnimation();
    }

    /**
     * The remark is attached only when it is non-empty, so taps on unknown views report without
     * one.
     */
    private void trackShareClick(String pageFrom, String pageId, String remark) {
        Track track = Track.obtain();
        track.setTrackType("2").setPageId(pageFrom).setPageCol(pageId);
        if (!CollectionUtils.isEmpty(remark)) {
            track.setRemarks(remark);
        }
        TrackReporter.report(track);
    }
}
