/*
 * Three photo slots for a store, each an inflated layout whose ImageHolder is kept in its tag and
 * whose list index matches its request code in requestCodes. Tapping a slot opens the image picker
 * through ImagePickHelper, using the activity from setActivity. The host must pass its activity
 * result to handlePickResult, which maps the request code back to the slot, checks the file type
 * and starts uploadImage. The upload callback clears the slot's uploading flag and, on success,
 * stores the returned URL, which validateImages and getImageURL then read. setImageUrls fills the
 * slots from existing URLs instead.
 */
package com.fn.b2b.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.utils.bean.PictureUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import app.common.GlideUtil;
import app.common.ImagePickHelper;
import app.common.ImageUrlUtils;
import app.common.TextChecks;

/**
 *  图片ViewGroup
 *
 */

public class ImageAddViewGroupNew extends LinearLayout {

    /** Context*/
    private Context context;
    /** 自定义 ViewGroup 项*/
    private List<ViewGroup> imageViews  = new ArrayList<>(3);
    /** 选择图片最大数目*/
    private int maxCount = 1;
    /** Image Picker*/
    private ImagePickHelper picker = new ImagePickHelper();
    /** Activity*/
    private Activity activity;
    /** 回调*/
    private OnImageClickListener callBack;
    /** 打开相册请求码*/
    private static final int[] requestCodes = { 101, 102, 103 };

    public ImageAddViewGroupNew(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
 
    public void setCallBack(OnImageClickListener callBack) {
        this.callBack = callBack;
    }
 
    public ImageAddViewGroupNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public interface OnImageClickListener {
        void onImageClick(int type);
    }

    /**
     * Reports the slot index, 0 to 2, when that slot's example image is tapped.
     */
    private void notifyCallback(int type, View view) {
        if (this.callBack != null) {
            callBack.onImageClick(type);
        }
    }

    /**
     * While a slot is uploading, taps on its image or edit button are refused with a toast, but
     * the add layout still opens the picker. The slot index picks the request code that
     * handlePickResult later uses to find this slot, and the camera path is kept in label.
     */
    private void onImageClicked(ImageHolder holder, int type, View view) {
        if (holder.uploading && view.getId() != R.id.app_pic) {
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_uploading));
            return;
        }
        picker.showPicker(activity, getId(), requestCodes[type], maxCount);
        holder.label = picker.getCameraPath();
    }
 
    /**
     * Runs once an upload completes. It clears the flag, then on success shows the local file in
     * the slot and keeps the server's data as remoteUrl; on failure it only shows the server
     * message.
     */
    private void onUploadResult(ImageHolder holder, PictureUploadBean upload) {
        holder.uploading = false;
        if (upload.isSuccess()) {
            GlideUtil.displayImagePlaceholder(context, holder.localPath, holder.imageView, R.drawable.erro_image);
            holder.remoteUrl = upload.data;
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_done));
        } else {
            ToastUtils.showShortToastText(upload.msg);
        }
    }

    /**
     * True only when every slot has a non-blank remoteUrl. If all the remaining slots are still
     * uploading, the toast says uploading; otherwise it asks for uploads. For example, 2 done and
     * 1 uploading gives the uploading toast, while 2 done and 1 empty gives the upload hint.
     */
    public boolean validateImages() {
        int done = 0;
        int uploading = 0;
        for (int i = 0; i < imageViews.size(); i++) {
            ViewGroup view = imageViews.get(i);
            ImageHolder holder = (ImageHolder) view.getTag();
            if (holder != null) {
                if (holder.uploading) {
                    uploading++;
                }
                if (TextChecks.isNotBlank(holder.remoteUrl)) {
                    done++;
                }
            }
        }
        if(done == imageViews.size()) {
            return true;
        }
        if (done + uploading == imageViews.size()) {
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_uploading));
            return false;
        }
        ToastUtils.showShortToastText(context.getString(R.string.store_pic_upload_hint));
        return false;
    }


    /**
     * The position in requestCodes equals the slot index, so 102 yields the second slot; unknown
     * codes give null.
     */
    public ImageHolder getHolderByRequestCode(int requestCode) {
        for (int i = 0; i < requestCodes.length; i++) {
            if (requestCodes[i] == requestCode) {
                ViewGroup view = imageViews.get(i);
                return (ImageHolder) view.getTag();
            }
        }
        return null;
    }
     
    /**
     * The slot is cleared first, so a missing file leaves it without a URL. uploading is set only
     * once the file exists, and each of the three callbacks clears it. The cast requires the
     * view's context to be an Activity.
     */
    public void uploadImage(final ImageHolder holder) {
        holder.remoteUrl = "";
        holder.imageView.setImageResource(0);
        ToastUtils.showShortToastText(context.getString(R.string.store_pic_uploading));

        File f = new File(holder.localPath);
        if (!f.exists()) {
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_error_path, holder.localPath));
            return;
        }
        holder.uploading = true;
        ImagePickHelper.uploadPicture((Activity) context, f, new ImagePickHelper.PictureCallback<PictureUploadBean>() {

                    @Override
                    public void onFailure() {
                        holder.remoteUrl = "";
                        ToastUtils.showShortToastText(ImageAddViewGroupNew.this.context.getString(R.string.store_pic_retry));
                        holder.uploading = false;
                    }

                    @Override
                    public void onSuccess(PictureUploadBean response, String message) {
                        if (ImageAddViewGroupNew.this.context == null) {
                            return;
                        }
                        ImageAddViewGroupNew.this.onUploadResult(holder, response);
                    }

                    @Override
                    public void onCancel() {
                        holder.uploading = false;
                    }

                });
    }

    public Activity getActivity() {
        return activity;
    }
 
    /**
     * Returns null as soon as any slot has no holder, is uploading or has a null remoteUrl. An
     * empty remoteUrl, as uploadImage leaves it, is copied as is. The array length is fixed at 3,
     * matching initViews.
     */
    public String[] getImageURL() {
        String[] urls = new String[3];
        for (int i = 0; i < imageViews.size(); i++) {
            ViewGroup view = imageViews.get(i);
            ImageHolder holder = (ImageHolder) view.getTag();
            if (holder == null || holder.uploading || holder.remoteUrl == null) {
                return null;
            }
            urls[i] = holder.remoteUrl;
        }
        return urls;
    }

    /**
     * Called from the constructor. Slot i gets names[i] and pref[i] and, through type, the same
     * index for callbacks and request codes. Inflating with attachToRoot false returns the slot's
     * own root, which holds the holder tag and is then added here.
     */
    public void initViews() {
        String[] names = {
                context.getString(R.string.store_pic_out),
                context.getString(R.string.store_pic_in),
                context.getString(R.string.store_no_pic_license),
        };
        String[] pref = {
                context.getString(R.string.store_pic_out_example),
                context.getString(R.string.store_pic_in_example),
                context.getString(R.string.store_pic_license_example),
        };
        for (int i = 0; i < 3; i++) {
            final ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.layout_image_add, this, false);
            final ImageHolder holder = new ImageHolder(view);
            final int type = i;
            holder.nameLabel.setText(names[i]);
            holder.exampleNameLabel.setText(pref[i]);
            holder.exampleImageView
                    .setOnClickListener(v -> notifyCallback(type, v));
            view.setTag(holder);
            addView(view);
            imageViews.add(view);
            // One handler serves the add layout, the image and the edit button, so all three start
            // a new pick.
            OnClickListener clicker = (v) -> onImageClicked(holder, type, v);
            holder.appPicLayout.setOnClickListener(clicker);
            holder.imageView.setOnClickListener(clicker);
            holder.editButton.setOnClickListener(clicker);
        }
    }

    public void handlePickResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick only removes the camera file the picker may have prepared.
        if (resultCode == Activity.RESULT_CANCELED) {
             picker.deleteCameraFile();
             return;
        }
        ImageHolder holder = getHolderByRequestCode(requestCode);
        if (holder == null) {
            return;
        }
        // Only the first selected path is used. An empty selection keeps the previous localPath,
        // which is then uploaded again if it is set.
        List<String> paths = picker.getSelectedPaths(data);
        if (!paths.isEmpty()) {
            holder.localPath = paths.get(0);
        }
        if (StringUtils.isEmpty(holder.localPath)) {
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_failure));
            return;
        }
        // The extension check ignores case under a fixed locale, so PHOTO.JPG passes; other types
        // get a format toast and no upload.
        String lowPath = holder.localPath.toLowerCase(Locale.ENGLISH);
        if (!lowPath.endsWith(".jpg") && !lowPath.endsWith(".jpeg")
                && !lowPath.endsWith(".png")) {
            ToastUtils.showShortToastText(context.getString(R.string.store_pic_format));
        } else {
            // The slot switches from the add state to the picture-with-edit state before the
            // upload starts.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.appPicLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
            uploadImage(holder);
        }
    }

    public void setImageUrls(String[] imageUrls, String[] exampleImageUrls) {
        for (int i = 0; i < imageViews.size(); i++) {
            // Slots are filled in order until imageUrls runs out, and exampleImageUrls needs an
            // entry for each slot filled. Main images load through a 400x400 resized URL, and the
            // URL is kept as remoteUrl, so validateImages treats the non-empty ones as uploaded.
            if (i >= imageUrls.length) {
                return;
            }
            final ImageHolder holder = (ImageHolder) imageViews.get(i).getTag();
            String url = imageUrls[i];
            GlideUtil.displayImagePlaceholder(context,
                    ImageUrlUtils.resizeImageUrl(url, "400", "400"), holder.imageView,
                    R.drawable.bg_gray_corner_6);
            GlideUtil.displayImagePlaceholder(context, exampleImageUrls[i], holder.exampleImageView,
                    R.drawable.bg_gray_corner_6);
            holder.remoteUrl = url;
            holder.imageView.setVisibility(View.VISIBLE);
            holder.appPicLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.flagLayout.setVisibility(View.VISIBLE);
            holder.exampleImageView.setVisibility(View.VISIBLE);
            // Each slot checks its own URL, so an empty URL puts that slot back into the add state.
            if (StringUtils.isEmpty(url)) {
                holder.editLayout.setVisibility(View.INVISIBLE);
                holder.appPicLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setActivity(Activity activity) {
    	this.activity = activity;
    }

    /**
     * Per-slot state and views, stored as the slot view's tag.
     */
    static class ImageHolder {

        // 是否正在上传
        boolean uploading = false;
        // 远程地址
        String remoteUrl;
        // 拍照图片路径
        String label;
        // 图片保存路径
        String localPath;
        TextView editButton;
        ViewGroup appPicLayout;
        ViewGroup editLayout;
        ImageView imageView;
        TextView nameLabel;
        ImageView exampleImageView;
        TextView exampleNameLabel;
        RelativeLayout flagLayout;
        /**
         * Looks up the slot's child views by id in the inflated layout_image_add layout.
         */
        ImageHolder(ViewGroup view) {
            flagLayout = (RelativeLayout) view.findViewById(R.id.rl_flag_sc);
            appPicLayout = (ViewGroup) view
                    .findViewById(R.id.app_pic);
            editButton = (TextView) view
                    .findViewById(R.id.image_edit_btn);
            editLayout = (ViewGroup) view
                    .findViewById(R.id.image_edit_layout);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            nameLabel = (TextView) view.findViewById(R.id.lable_name);
            exampleImageView = (ImageView) view
                    .findViewById(R.id.image_example_view);
            exampleNameLabel = (TextView) view
                    .findViewById(R.id.lable_example_name);
        }
    }
}
