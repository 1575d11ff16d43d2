/*
 * Shows a bottom dialog that shares the content of an FNBridgeBean, either as an image (fromType
 * 0) or as a web link with a thumbnail or icon (any other fromType), and optionally offers a
 * poster entry. startShare and startShareWithPoster put the arguments into an Intent and show the
 * dialog; onArgsReady reads them back and, for fromType 1, starts downloading a thumbnail into
 * shareTmpPath. Image shares read FNWebActivity.SHARE_IMAGE_PATH, and when that file is absent
 * they download shareOriginImg into it and share from the download callback. Share results arrive
 * through the ShareCallback methods onSuccess and onError, which release the client and close the
 * dialog; onDestroy recycles the bitmap and deletes the temp file.
 */
package app.shopping;

import callback.ShareCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import image.BitmapUtils;
import app.cache.EmptyBitmapListener;
import app.request.ApiRequest;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.common.activity.FNWebActivity;
import com.fn.b2b.main.common.activity.PosterShareActivity;
import com.fn.b2b.main.common.bean.FNBridgeBean;

import fn.lib.share.common.entities.ShareEntity;

import java.io.File;

import lib.core.StoragePaths;
import lib.core.utils.AppUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import share.wx.ShareClient;
import share.wx.ShareManager;

import sharing.ShareEntityFactory;

public class ShareActivity extends BaseBottomDialogFragment implements ShareCallback {

	/**
	 * Stays null unless the "bridge" extra holds an FNBridgeBean; every title, content, link and
	 * image URL used for sharing is read from it.
	 */
	private FNBridgeBean bridgeBean = null;
	private ShareEntity shareEntity;
	/**
	 * Assigned in onViewReady; while it is null the weixin and pengyouquan buttons do nothing and
	 * send no tracking.
	 */
	private ShareClient shareHelper;
	/**
	 * 0 selects image sharing and page "49" tracking; any other value selects link sharing and
	 * page "17" tracking, and only 1 starts the thumbnail download.
	 */
	private int fromType = 0;        //分享来源
	/**
	 * Set only when a fromType 1 thumbnail download succeeds; buildShareEntity uses the saved file
	 * only while this is non-null, and onDestroy recycles it.
	 */
	private Bitmap shareBitmap;
	/**
	 * Fixed file name, so each dialog overwrites, and on destroy deletes, the same cached
	 * thumbnail.
	 */
	private final String shareTmpPath = StoragePaths.getCachePath() + "/share_tmp.png";
	private boolean showPoster;
	private String  itemNo;

	@Override protected int getLayoutResId() {
		return R.layout.activity_share;
	}

    @Override protected boolean shouldSkipLoad() {
        return false;
    }

    @Override protected void onArgsReady(@Nullable Bundle savedInstanceState, Intent intent) {
        super.onArgsReady(savedInstanceState, intent);
	    readIntentArgs(intent);
    }

    /**
     * A null intent or a missing bridge closes the dialog at once, before any view is bound.
     */
    private void readIntentArgs(Intent intent){
	    if (intent == null) {
		    dismissDialog();
		    return;
	    }

	    fromType = intent.getIntExtra("from", 0);
	    itemNo = intent.getStringExtra("itNo");
	    showPoster = intent.getBooleanExtra("showPoster", false);

	    // instanceof is also false for a null extra, so a missing bridge reaches the else branch.
	    if (intent.getSerializableExtra("bridge") instanceof FNBridgeBean) {
		    bridgeBean = (FNBridgeBean) intent.getSerializableExtra("bridge");
		    // Starting the download here gives it time to finish before the user taps a button; if
		    // it hasn't finished, the share falls back to the app icon.
		    if (fromType == 1) {
			    prepareShareImage();
		    }
	    } else {
		    dismissDialog();
	    }
    }

	private void prepareShareImage(){
		if (StringUtils.isNull(bridgeBean)) {
			return;
		}

		// Prefers shareImageUrl; for example, an empty shareImageUrl with fromType 1 downloads
		// shareOriginImg instead.
		String url = (fromType == 1 && !StringUtils.isEmpty(bridgeBean.shareImageUrl) ? bridgeBean.shareImageUrl : bridgeBean.shareOriginImg);

		// 先删除老的文件
		File tmp = new File(shareTmpPath);
		if (tmp.exists()) {
			tmp.delete();
		}

		downloadShareImage(url);
	}

	@Override protected void onViewReady() {
        // Fetched before any click listener is attached, so a click can only see a null client if
        // the manager returns one.
        shareHelper = ShareManager.getInstance().getClient();
        getViewById(R.id.fl_share_weixin).setOnClickListener(clickListener);
        View shareposter = getViewById(R.id.fl_share_poster);
        shareposter.setOnClickListener(clickListener);
        // Both conditions are needed; showPoster true with a null or empty itemNo still hides the
        // poster button.
        int showShare = showPoster && !StringUtils.isEmpty(itemNo) ? View.VISIBLE : View.GONE;
        shareposter.setVisibility(showShare);

        getViewById(R.id.fl_share_pengyouquan).setOnClickListener(clickListener);
        getViewById(R.id.shadow_bg_view).setOnClickListener(popupDismissListener);
        getViewById(R.id.popup_cancel_btn).setOnClickListener(popupDismissListener);
    }

	private void downloadShareImage(String url) {
		fetchShareImage(url, false);
	}

    /**
     * Returns null when no cached file exists; otherwise the decoded bitmap goes through
     * prepareShareBitmap and compressToBytes with 524288 (1024 * 1024 / 2) as the size argument.
     */
    private byte[] loadShareImageBytes() {
        String imgPath = FNWebActivity.SHARE_IMAGE_PATH;
        if (!new File(imgPath).exists()) {
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        Bitmap preparedBitmap = BitmapUtils.prepareShareBitmap(bmp);
        return BitmapUtils.compressToBytes(preparedBitmap, 1024 * 1024 / 2);
    }

	private boolean isShareImageCached() {
		return new File(FNWebActivity.SHARE_IMAGE_PATH).exists();
	}

	/**
	 * The poster button opens PosterShareActivity even when shareHelper is null; the other buttons
	 * need the client and return without tracking when it is null.
	 */
	private final View.OnClickListener clickListener = v -> {
		int id = v.getId();
        String label;
        if (id == R.id.fl_share_poster) {
            label = getString(R.string.text_share_poster);
            PosterShareActivity.start(activity, itemNo);

        } else if (shareHelper != null) {
            if (id == R.id.fl_share_weixin) {
                label = getString(R.string.text_share_to_weichat);
                if (fromType == 0) {
                    shareWithImage(false);
                } else {
                    shareHelper.share(activity, buildShareEntity(false), this);
                }

            } else if (id == R.id.fl_share_pengyouquan) {
                label = getString(R.string.text_share_to_people);
                if (fromType == 0) {
                    shareWithImage(true);
                } else {
                    shareHelper.share(activity, buildShareEntity(true), this);
                }

            } else {
                // An unknown id gives an empty label, which trackShareClick leaves out of the
                // remarks.
                label = "";
            }
        } else {
            return;
        }
        // Page "49" with column "110104" is recorded for image shares, page "17" with column
        // "120002" for link shares.
        if (fromType == 0) {
            trackShareClick("49", "110104", label);
        } else {
            trackShareClick("17", "120002", label);
        }

	};

	/**
	 * Only image-share dialogs send a cancel track (page "49", column "110105"); both cases close
	 * the dialog.
	 */
	private final View.OnClickListener popupDismissListener = v -> {
	    if (fromType == 0) {
		    Track track = Track.obtain();
		    track.setTrackType("2");
		    track.setPageId("49");
		    track.setPageCol("110105");
		    TrackManager.sendTrack(track);
	    }
	    dismissDialog();
    };

	/**
	 * A cached image is shared at once; offline shows a no-network toast; online without a cached
	 * file shows an error toast and re-downloads shareOriginImg, whose callback then shares with
	 * the same inTimeline.
	 */
	private void shareWithImage(boolean inTimeline) {
	    if (isShareImageCached()) {
	        shareHelper.share(AppUtil.getAppContext(), ShareEntityFactory.createImageShare(inTimeline, loadShareImageBytes()), this);

        } else if (!DeviceUtil.isNetworkConnected()) {
	        ToastUtils.showShortToastResource(R.string.no_net_text);

        } else {
	        ToastUtils.showShortToastResource(R.string.system_error_text);
	        if (!StringUtils.isEmpty(bridgeBean.shareOriginImg)) {
		        fetchShareImage(bridgeBean.shareOriginImg, inTimeline);
	        }
        }
    }

	/**
	 * A null bitmap ends the callback silently; for fromType 1 the bitmap is kept and saved
	 * without sharing, otherwise it is saved to SHARE_IMAGE_PATH and shared immediately with the
	 * captured inTimeline.
	 */
	private void fetchShareImage(String url, final boolean inTimeline){
		ApiRequest.RequestParams param = new ApiRequest.RequestParams(url);
		param.setSkipParams(true);
		param.setCallback(new EmptyBitmapListener() {
			@Override
			public void onValue(int status, final Bitmap bitmap) {
				super.onValue(status, bitmap);
				if (bitmap == null) {
					return;
				}

				if (fromType == 1) {
					shareBitmap = bitmap;
					BitmapUtils.saveToFile(shareBitmap, shareTmpPath);
				} else {
					BitmapUtils.saveToFile(bitmap, FNWebActivity.SHARE_IMAGE_PATH);
					ShareEntity entity = ShareEntityFactory.createImageShare(inTimeline, loadShareImageBytes());
                    shareHelper.share(AppUtil.getAppContext(), entity, ShareActivity.this);
				}
			}
		});
		param.build(activity).execute();
	}

	/**
	 * The thumbnail path is used only after the download has set shareBitmap; before that the link
	 * carries R.mipmap.push as its icon.
	 */
	private ShareEntity buildShareEntity(boolean inTimeline) {
		if (!StringUtils.isEmpty(shareTmpPath) && !StringUtils.isNull(shareBitmap)) {
			shareEntity = ShareEntityFactory.createWebShareWithImage(inTimeline,bridgeBean.shareContentUrl, shareTmpPath, bridgeBean.shareTitle, bridgeBean.shareContent);
		} else {
			shareEntity = ShareEntityFactory.createWebShareWithIcon(inTimeline,bridgeBean.shareContentUrl,
					R.mipmap.push, bridgeBean.shareTitle, bridgeBean.shareContent);
		}
		return shareEntity;
	}
	
	/**
	 * The client is released before closing so each dialog frees what it obtained in onViewReady.
	 */
	@Override public void onSuccess(int backStage) {
		if (shareHelper != null) {
            shareHelper.release();
        }
		dismissDialog();
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The bitmap is recycled and the temp file deleted before super.onDestroy, so the next dialog
	 * starts without a stale thumbnail.
	 */
	@Override public void onDestroy() {
	    if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

		if (!StringUtils.isEmpty(shareTmpPath)) {
			File bitfile = new File(shareTmpPath);
			if (bitfile.exists()) {
				bitfile.delete();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * A toast is shown only for status 1 with a non-empty message; every error still releases the
	 * client and closes.
	 */
	@Override public void onError(int status, String msg) {

		if (status == 1 && !StringUtils.isEmpty(msg)) {
			ToastUtils.showShortToastText(msg);
		}

		if (shareHelper != null) {
            shareHelper.release();
        }
		dismissDialog();
	}

	/**
	 * Always sets "from" to 1, so the thumbnail download and link sharing apply, plus the poster
	 * option when showPoster and itemNo allow it.
	 */
	public static void startShareWithPoster(@NonNull FragmentActivity manager, FNBridgeBean bridgeBean,String itemNo,boolean showPoster) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", 1);
		intent.putExtra("showPoster",showPoster);
		intent.putExtra("itNo",itemNo);
		intent.putExtra("bridge", bridgeBean);
		ShareActivity activity = new ShareActivity();
		activity.show(manager, intent);
	}

	// 分享弹窗
    public static void startShare(@NonNull FragmentActivity manager, FNBridgeBean bridgeBean, int fromType) {
		// fromType is passed through unchanged; 0 selects image sharing, and no poster extras are
		// set, so the poster button stays hidden.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", fromType);
		intent.putExtra("bridge", bridgeBean);
		ShareActivity activity = new ShareActivity();
		activity.show(manager, intent);
	}

	/**
	 * Every click track uses type "2"; remarks are set only when non-empty.
	 */
	private void trackShareClick(String pageId, String pageCol, String remarks) {
		Track track = Track.obtain();
		track.setTrackType("2").setPageId(pageId).setPageCol(pageCol);
		if (!StringUtils.isEmpty(remarks)) {
			track.setRemarks(remarks);
		}
		TrackManager.sendTrack(track);
	}
}
