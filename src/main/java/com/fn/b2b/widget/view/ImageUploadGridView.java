/*
 * Shows a grid of picked local images plus a trailing add cell, lets the user enlarge or delete
 * them, and uploads them on request. A tap on the add cell asks for gallery permission and opens
 * the picker. The host forwards the pick result to onActivityResult, which appends the paths and
 * rebuilds the adapter. uploadAll then starts one upload per picture item. Each callback stores
 * its returned URL in imageUrls, and the listener gets CLICK_FINISH once the count of URLs matches
 * the count of picture items. The items list and the uploading flag are shared by every one of
 * these steps.
 */
package com.fn.b2b.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import app.common.EmptyPermissionCallback;
import app.common.ImagePickHelper;
import app.common.PermissionHelper;
import app.common.ValueCallback;
import app.imageupload.ImageUploadAdapter;
import app.request.NetConfigProvider;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.activity.GoodPicsViewActivity;
import com.fn.b2b.utils.bean.PictureUploadBean;
import com.fn.b2b.widget.bean.ImageUploadGridViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

/**
 * 图片上传。支持对图片进行放大查看、删除。
 */
public class ImageUploadGridView extends GridView {

    /**
     * 图片已上传完成
     */
    private static final String CLICK_FINISH = "1";
    /**
     * 最多上传图片数量限制默认
     */
    private static final int DEFAULT_MAX = 5;
    /**
     * 当前显示的图片列表
     */
    private List<ImageUploadGridViewItem> items = new ArrayList<>(10);
    /**
     * 上传后的图片网络路径列表
     */
    private List<String> imageUrls = new ArrayList<>(10);
    /**
     * 图片选择帮助类
     */
    private ImagePickHelper uploadHelper;
    /**
     * 回调
     */
    private ValueCallback resultListener;
    /**
     * 是否正在上传
     */
    private boolean uploading = false;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 最多上传图片数量限制
     */
    private int maxCount = DEFAULT_MAX;

    /**
     * 构造
     *
     * @param context 上下文
     * @param attrs   参数
     */
    public ImageUploadGridView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor, which does all the setup.
        this(context, attrs, -1);
    }

    /**
     * 获取图片选择回调
     *
     * @return 图片选择回调
     */
    private EmptyPermissionCallback getPhotoListener() {
        // Built fresh on each add-cell tap. Only onAllGranted is overridden, so a denied
        // permission opens nothing.
        return new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                AppUtil.getInstance().hideSoftInputFromView(ImageUploadGridView.this);
                // The view's own id goes to the picker along with fixed arguments. The cast needs
                // the view to be inflated with an Activity context.
                uploadHelper.showPicker((Activity) context, getId(), 200, 3);
            }
        };
    }

    /**
     * 刷新当前图片列表
     *
     * @param pictures 新添加图片路径
     */
    private void refreshItems(List<String> pictures) {
        // Drops the add cell first so new pictures go after the existing ones rather than after
        // the button.
        if (!items.isEmpty() && items.get(items.size() - 1).isAddBtn()) {
            items.remove(items.size() - 1);
        }
        int current = items.size();
        if (pictures != null && !pictures.isEmpty()) {
            for (int i = 0; i < pictures.size(); i++) {
                // Stops once the total would pass maxCount. With maxCount 5, three pictures kept
                // and four picked: current is 3, i=0 gives 4 and i=1 gives 5, so both are added;
                // i=2 gives 6 and breaks. The fourth and later picks are dropped.
                if (i + current + 1 > maxCount) {
                    break;
                }
                ImageUploadGridViewItem item = new ImageUploadGridViewItem();
                item.setAddBtn(false);
                item.setPicUrl(pictures.get(i));
                items.add(item);
            }
        }
        // The add cell comes back only while there is room, so a full grid has no add cell and
        // checkAllUploaded sees a picture as the last item.
        if (items.size() < maxCount) {
            ImageUploadGridViewItem item = new ImageUploadGridViewItem();
            item.setAddBtn(true);
            items.add(item);
        }
    }

    /**
     * 创建一个上传文件回调
     *
     * @param picture 文件路径
     * @return 回调
     */
    private ImagePickHelper.PictureCallback<PictureUploadBean> createUploadCallback(final String picture) {
        return new ImagePickHelper.PictureCallback<PictureUploadBean>() {
            @Override
            public void onCancel() {
                // A cancelled upload adds no URL, so this check only finishes if the other uploads
                // already cover every picture.
                checkAllUploaded();
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToastText(getContext().getString(R.string.image_upload_grid_wrong_file, picture));
                // Clears the flag without notifying the listener, so isUploading reports false
                // after a failure.
                uploading = false;
            }

            @Override
            public void onSuccess(PictureUploadBean response, String absPath) {
                // Drops the result when no context is held.
                if (context == null) {
                    return;
                }
                handleUploadResult(response);
            }
        };
    }

    /**
     * 触发监听回调
     *
     * @param message 附加消息
     */
    private void notifyCallback(String message) {
        if (resultListener != null) {
            resultListener.onValue(message);
        }
    }

    /**
     * 检测上传图片是否全部完成
     */
    private void checkAllUploaded() {
        // The add cell, when present, is always last and is not a picture. For 3 pictures plus the
        // add cell, items.size() is 4 and completion needs 3 URLs.
        if (items.get(items.size() - 1).isAddBtn()) {
            if (imageUrls.size() == items.size() - 1) {
                uploading = false;
                notifyCallback(CLICK_FINISH);
            }
        } else {
            if (imageUrls.size() == items.size()) {
                uploading = false;
                notifyCallback(CLICK_FINISH);
            }
        }
    }

    /**
     * 处理上传结果
     *
     * @param uploadBean 接口返回
     */
    private void handleUploadResult(PictureUploadBean uploadBean) {
        // A null response shows a toast and returns without changing the uploading flag.
        if (uploadBean == null) {
            ToastUtils.showShortToastResource(R.string.image_upload_grid_upload_failed);
            return;
        }
        if (uploadBean.isSuccess()) {
            // A successful response only records its URL here. The completion check runs in
            // onCancel.
            imageUrls.add(uploadBean.data);
        } else {
            ToastUtils.showShortToastText(uploadBean.msg);
            // The cast requires a FragmentActivity context.
            LoadingManager.getInstance().dismissLoading((FragmentActivity) context);
            uploading = false;
        }
    }

    /**
     * 刷新图片列表并设置适配器
     */
    private void setupAdapter(List<String> pictures) {
        // Called on every change, including deletes. Each call builds a new adapter over the same
        // items list.
        refreshItems(pictures);
        ImageUploadAdapter adapter = new ImageUploadAdapter(context, items, new ImageActionListener() {
            @Override
            public void onPicClick(int position, ArrayList<String> datas) {
                Intent intent = new Intent(context, GoodPicsViewActivity.class);
                // The viewer receives the path list under "pics" and the tapped index under
                // "position".
                intent.putStringArrayListExtra("pics", datas);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }

            @Override
            public void onAddClick() {
                PermissionHelper.getInstance().requestGallery((FragmentActivity) context, getPhotoListener());
            }

            @Override
            public void onDeleteClick(ImageUploadGridViewItem item, int index) {
                // The index comes from the adapter. Passing null rebuilds without adding pictures,
                // and it restores the add cell if the grid was full.
                items.remove(index);
                setupAdapter(null);
            }
        });
        setAdapter(adapter);
        // A null message marks a list change, as opposed to CLICK_FINISH. In the constructor
        // resultListener is still null, so nothing fires there.
        notifyCallback(null);
    }

    /**
     * 获取返回的网络图片url
     *
     * @return 网络url
     */
    public List<String> getImageNetUrls() {
        // Returns the live list itself. uploadAll clears it, so read it only after CLICK_FINISH.
        return imageUrls;
    }

    /**
     * 处理选择回调
     *
     * @param data    数据
     * @param success 是否成功
     */
    public void onActivityResult(Intent data, boolean success) {
        // The hosting activity must forward its result here. On failure, the helper's camera file
        // is deleted.
        if (success) {
            List<String> pics = uploadHelper.getSelectedPaths(data);
            setupAdapter(pics);
        } else {
            uploadHelper.deleteCameraFile();
        }
    }

    /**
     * 上传所有图片到服务器
     */
    public void uploadAll() {
        // Cleared first so the completion count only includes URLs from this round.
        imageUrls.clear();
        // Refuses to upload when no upload endpoint is configured, before any state changes.
        if (StringUtils.isEmpty(NetConfigProvider.getNetConfig().wirelessAPI.uploadImg)) {
            ToastUtils.showShortToastResource(R.string.image_upload_grid_wrong_url);
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        uploading = true;
        for (ImageUploadGridViewItem item : items) {
            if (item.isAddBtn()) {
                continue;
            }
            String picture = item.getPicUrl();
            File file = new File(picture);
            // Each picture gets its own callback, carrying its path for the failure toast.
            ImagePickHelper.uploadPicture((Activity) context, file, createUploadCallback(picture));
        }
    }

    /**
     * 返回是否正在上传图片
     */
    public boolean isUploading() {
        return uploading;
    }

    /**
     * 配置最大数量限制和结果回调
     * @param max 最大数量
     * @param resultListener 结果回调
     */
    public void setLimitAndListener(int max, ValueCallback resultListener) {
        // maxCount only takes effect on the next refreshItems; pictures already shown are not
        // trimmed.
        this.maxCount = max;
        this.resultListener = resultListener;
    }

    /**
     * 构造
     *
     * @param context  上下文
     * @param attrs    属性参数
     * @param defStyle 样式
     */
    public ImageUploadGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        uploadHelper = new ImagePickHelper();
        // With the default limit of 5, this leaves a single add cell in the grid.
        setupAdapter(null);
    }

    /**
     * 上传图片操作回调
     */
    public interface ImageActionListener {
        /**
         * 当图片点击
         *
         * @param position 位置
         * @param pics     图片列表
         */
        void onPicClick(int position, ArrayList<String> pics);

        /**
         * 当添加图标点击
         */
        void onAddClick();

        /**
         * 当删除图片点击
         *
         * @param item     数据
         * @param position 位置
         */
        void onDeleteClick(ImageUploadGridViewItem item, int position);
    }
}
