/*
 * Shows a home-page image popup once for each distinct request time, as a non-blocking task that
 * the queue skips while its data is still missing. canShow needs a result with an image URL; show
 * then records the request time, builds a non-cancelable dialog around an inflated layout, starts
 * the image load and shows it. Every dismissal goes through the dismiss listener to resumeQueue,
 * which lets the queue move on. Tapping the image opens the target URL and reports a click.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeActivityPopupInfo;

import app.common.GlideUtil;
import app.home.TrackReporter;
import app.web.bridge.JsBridge;
import lib.core.utils.ConvertUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

/**
 * 首页活动弹窗的任务实现
 */
public class ActivityPopupTask extends PopupTask<HomeActivityPopupInfo> {

    public ActivityPopupTask(FragmentActivity host, PopupQueue queue, int priority) {
        super(host, queue, priority, false);
    }

    /**
     * The dialog closes only when a target URL exists and the bridge reports that it handled it;
     * otherwise it stays open. The click is reported in both cases.
     */
    private void onOpenClick(HomeActivityPopupInfo data, Dialog dialog, View v) {
        if (!StringUtils.isEmpty(data.targetUrl) && new JsBridge().handleUrl(data.targetUrl)) {
            dismissDialog(dialog);
        }
        TrackReporter.trackPicClick(data.model_name, data.pic_name, data.targetUrl);
    }

    private void onCloseClick(Dialog dialog, View v) {
        dismissDialog(dialog);
    }

    private void onDismiss(DialogInterface v) {
        resumeQueue();
    }

    /**
     * cancelable(false) keeps back presses and outside touches from closing it, so the close
     * button and a handled link are the only ways out.
     */
    private Dialog createDialog(Context context, View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false)
               .transparentBackground(true)
               .width(300)
               .fixedWidth(true)
               .contentGravity(GravityEnum.CENTER)
               .cancelable(false);

        return builder.build();
    }

    private void loadImage(Context context, ImageView imageView, String url) {

        // With no URL the image view is hidden and no load starts; the dialog still shows with
        // only its close view.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        GlideUtil.displayObjectImageWithListener(context, url, imageView, 0, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its default failure handling for the
                // target.
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null) {
                    imageView.setVisibility(View.GONE);
                    return false;
                }
                // Fits the image inside a 240x320 dp box, keeping its aspect ratio and only
                // shrinking. At 2x density the box is 480x640 px, so a 960x1280 image gets scale
                // 0.5 and becomes 480x640. A 200x300 image has scale min(2.4, 2.13), which is
                // clamped to 1, so it keeps its size.
                int targetDesignWidth = 240;
                int targetDesignHeight = 320;
                float bitmapWidth = resource.getIntrinsicWidth();
                float bitmapHeight = resource.getIntrinsicHeight();
                float targetWidth = ConvertUtil.getInstance().dpToPxWithContext(context, targetDesignWidth);
                float targetHeight = ConvertUtil.getInstance().dpToPxWithContext(context, targetDesignHeight);
                float widthScale = targetWidth / bitmapWidth;
                float heightScale = targetHeight / bitmapHeight;
                float scale = Math.min(widthScale, heightScale);
                // only scale down
                if (scale > 1f) {
                    scale = 1f;
                }

                // The cast needs the image's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                        .getLayoutParams();

                layoutParams.width = (int) (bitmapWidth * scale);
                layoutParams.height = (int) (bitmapHeight * scale);
                imageView.setLayoutParams(layoutParams);
                return false;
            }
        }, null);

    }

    @Override
    public boolean canShow() {
        return result != null && !TextUtils.isEmpty(result.imgurl) && show(result);
    }

    public boolean show(HomeActivityPopupInfo data) {

        // The -2 fallback applies when nothing is stored yet. An equal stored time means this
        // popup was already shown, so canShow fails and the queue moves on to the next task.
        long requestTime = PreferenceStore.getInstance().getLong("sp_home_activity_popup_time", -2L);

        if (requestTime == data.requst_time) { return false; }

        PreferenceStore.getInstance().putLong("sp_home_activity_popup_time", data.requst_time);
        PreferenceStore.getInstance().putInt("sp_home_activity_popup_local", data.local);

        View view = LayoutInflater.from(host).inflate(R.layout.view_home_popup, null);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_home_popup_pic);
        View close = view.findViewById(R.id.iv_home_popup_close);

        Dialog dialog = createDialog(host, view);

        loadImage(host, pic, data.imgurl);

        pic.setOnClickListener(v -> onOpenClick(data, dialog, v));
        close.setOnClickListener(v -> onCloseClick(dialog, v));
        dialog.setOnDismissListener(this::onDismiss);
        dialog.show();

        TrackReporter.trackSpecialExpose();
        return true;
    }
}
