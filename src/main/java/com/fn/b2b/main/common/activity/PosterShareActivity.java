/*
 * Shows a product poster for the item number passed to start and lets the user save it or share it
 * as an image to one of two targets. The poster data request waits until the window first gains
 * focus. The response is then bound to PosterView, which renders the poster and hands back a
 * bitmap. showPreview stores that bitmap and swaps the poster view for the preview image. Every
 * save and share button reads the stored bitmap and is ignored until it exists. Share results come
 * back through the ShareCallback methods, which release the share client, and onDestroy recycles
 * the bitmap.
 */
package com.fn.b2b.main.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.PosterShareBean;
import com.fn.b2b.main.common.view.PosterView;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import collection.ParamMap;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.common.EmptyPermissionCallback;
import app.common.ImageSaver;
import app.common.PermissionHelper;
import image.BitmapUtils;
import loading.LoadingManager;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import callback.ShareCallback;
import app.tracking.TrackManager;
import sharing.ShareEntityFactory;
import share.wx.ShareClient;
import share.wx.ShareManager;

public class PosterShareActivity extends FNBaseActivity implements View.OnClickListener, ShareCallback {
    private ImageView previewImage;
    private LinearLayout previewLayout;
    private PosterView posterView;

    private ShareClient shareHelper;
    /**
     * True from view setup until the first focus gain, so the request runs once even though window
     * focus changes many times.
     */
    private boolean pendingLoad;
    /**
     * Null until PosterView delivers the rendered image. onClick ignores every button while it is
     * null, and onDestroy recycles it.
     */
    private Bitmap bitmap;
    /**
     * Created on the first granted save and reused for later saves.
     */
    private ImageSaver saver;
    private String itemNo;

    /**
     * 保存长图
     */
    private void savePoster() {
        // Saving needs write-storage permission. The saver runs only in onAllGranted, so a denial
        // writes nothing.
        PermissionHelper.getInstance().requestWriteStorage(this, new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int request) {
                if (saver == null) {
                    saver = new ImageSaver(new ImageSaver.SaveCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToastResource(R.string.poster_share_save_failed);
                        }

                        @Override
                        public void onSuccess(int message) {
                            ToastUtils.showShortToastResource(R.string.poster_share_save_success);
                        }
                    });
                }
                saver.saveBitmap(bitmap);
            }
        });
    }

    /**
     * 数据上报
     */
    private void trackShare(String type) {
        Track t = Track.obtain();
        t.setTrackType("2").setPageId("75").setPageCol("134001").setRemarks(type);
        TrackManager.sendTrack(t);
    }

    /**
     * 显示预览
     */
    private void showPreview(Bitmap bitmap) {
        this.bitmap = bitmap;
        previewImage.setImageBitmap(bitmap);
        previewLayout.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
    }

    /**
     * 显示长图
     */
    private void loadPoster(PosterShareBean posterShareBean) {
        previewLayout.setVisibility(View.GONE);
        posterView.setVisibility(View.VISIBLE);
        // The lambda receives the rendered bitmap and switches to the preview; until then the
        // poster view itself is what is visible.
        posterView.bindPoster(posterShareBean, bitmap -> showPreview(bitmap));
    }

    /**
     * 加载长图版本的分享商品信息
     */
    private void requestPosterInfo() {
        ApiRequest.RequestParams params =
                new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getItemPosterInfo);
        ParamMap<String, Object> paramMap = new ParamMap<>();
        // itemNo comes from the "itemNo" extra set by start; rt_no is the current retailer number.
        paramMap.put("item_no", itemNo);
        paramMap.put("rt_no", AppUtils.getRetailerNo());
        params.setExtraParams(paramMap);
        params.setResponseType(PosterShareBean.class);
        params.setCallback(new CallbackAdapter<PosterShareBean>() {
            @Override
            public void onStart(int requestCode) {
                LoadingManager.getInstance().showLoadingSimple(PosterShareActivity.this);
            }

            @Override
            public void onError(int requestCode) {
                // This overload dismisses the loading indicator; the three-argument overload below
                // only shows a message.
                LoadingManager.getInstance().dismissLoading(PosterShareActivity.this);
            }

            @Override
            public void onError(int requestCode, int statusCode, String message) {
                // An empty server message shows no toast.
                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showShortToastText(message);
                }
            }

            @Override
            public void onValue(int requestCode, PosterShareBean posterShareBean) {
                super.onValue(requestCode, posterShareBean);
                loadPoster(posterShareBean);
            }
        });
        params.build(this).execute();
    }

    public static void start(Activity activity, String itemNo) {
        Intent i = new Intent(activity, PosterShareActivity.class);
        i.putExtra("itemNo", itemNo);
        activity.startActivity(i);
    }

    @Override
    public void onError(int result, String message) {
        // Only result 1 shows the message as a toast; in every case the share client is released.
        if (result == 1) {
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showShortToastText(message);
            }
        }

        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    @Override
    public void onSuccess(int status) {
        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    @Override
    protected void exInitBundle(Bundle bundle, Intent intent) {
        super.exInitBundle(bundle, intent);
        itemNo = intent.getStringExtra("itemNo");
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_poster_share;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setTitle(R.string.poster_share_title);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exInitView() {
        // The poster request is deferred to onWindowFocusChanged, so it starts only once the
        // window has focus.
        pendingLoad = true;

        previewLayout = (LinearLayout) findViewById(R.id.ll_preview);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        posterView = (PosterView) findViewById(R.id.v_poster);

        findViewById(R.id.fl_share_save).setOnClickListener(this);
        findViewById(R.id.fl_share_weixin).setOnClickListener(this);
        findViewById(R.id.fl_share_pengyouquan).setOnClickListener(this);
        previewLayout.setVisibility(View.GONE);
        posterView.setVisibility(View.GONE);

        // The share client is obtained once per activity and released after each share result.
        shareHelper = ShareManager.getInstance().getClient();
    }

    @Override
    public void onClick(View v) {
        // Every button does nothing until the poster bitmap exists.
        if (bitmap == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fl_share_save) {
            trackShare(getString(R.string.text_share_save));
            savePoster();
        } else if (id == R.id.fl_share_weixin) {
            trackShare(getString(R.string.text_share_to_weichat));
            // The boolean picks between the two share targets (false here, true for the other
            // button); the bitmap is compressed before it is wrapped.
            shareHelper.share(this, ShareEntityFactory.createImageShare(false, BitmapUtils.compress(bitmap)), this);
        } else if (id == R.id.fl_share_pengyouquan) {
            trackShare(getString(R.string.text_share_to_people));
            shareHelper.share(this, ShareEntityFactory.createImageShare(true, BitmapUtils.compress(bitmap)), this);
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is the same object shown in previewImage. It is recycled and cleared before
        // super.onDestroy runs.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingLoad) {
            pendingLoad = false;
            requestPosterInfo();
        }
    }
}
