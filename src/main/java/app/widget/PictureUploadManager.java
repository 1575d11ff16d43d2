/*
 * Ties an image grid adapter to a RecyclerView, uploads the grid's pictures and reports the
 * outcome through AppEventBus.dispatchExperienceUpload. startUpload shows a loading indicator and
 * clears the collected URLs. It then either dispatches at once (no upload URL configured, or no
 * pictures) or walks the paths in uploadFiles. A path already uploaded reuses its remote URL from
 * localToRemoteUrls; other paths go through ImagePickHelper.uploadPicture, whose cancel and
 * success callbacks feed onFileDone and onUploadResult. The final dispatch passes true only when
 * the count of collected URLs equals the picture count.
 */
package app.widget;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.utils.bean.PictureUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.ImagePickHelper;
import app.imageupload.ImageGridAdapter;
import app.request.AppEventBus;
import app.request.NetConfigProvider;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

public class PictureUploadManager {
    /**
     * Number of pictures in the current run, set by startUpload; onFileDone compares its counter
     * against it.
     */
    private int totalCount;
    private int completedCount;
    private List<String> uploadedUrls = new ArrayList<>(10);
    private FragmentActivity host;
    private ImageGridAdapter adapter;
    /**
     * Local path to remote URL for successful uploads, never cleared, so the same picture in a
     * later run skips its upload.
     */
    private final Map<String, String> localToRemoteUrls = new LinkedHashMap<>();

    public PictureUploadManager(FragmentActivity activity, RecyclerView recyclerView,
                                int limit,
                                ImageGridAdapter.OnChangeListener onChangeListener) {
        totalCount = 0;
        host = activity;
        adapter = new ImageGridAdapter(activity, recyclerView.getId(), limit, onChangeListener);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(host, 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Linear scan with equals; returns null for a path that never uploaded successfully, such as
     * after a failure or a null bean.
     */
    private String findCachedUrl(String localPath) {
        Set<String> keys = localToRemoteUrls.keySet();
        for (String key : keys) {
            if (key.equals(localPath)) {
                return localToRemoteUrls.get(key);
            }
        }
        return null;
    }

    private void onFileDone() {
        completedCount++;
        // With 3 pictures of which 2 URLs were collected, reaching 3 dispatches false because 2 !=
        // 3.
        if (completedCount == totalCount) {
            AppEventBus.getInstance().dispatchExperienceUpload(uploadedUrls.size() == totalCount);
        }
    }

    private void onUploadResult(PictureUploadBean bean, String filePath) {
        // Results that arrive after the host activity is finishing are dropped: no toast and no
        // URL.
        if (null == host || host.isFinishing()) {
            return;
        }
        if (null == bean) {
            ToastUtils.showShortToastResource(R.string.grid_image_view_upload_failed);
        } else if (bean.isSuccess()) {
            // An empty filePath still adds the URL to this run's list but leaves it out of the
            // cache for later runs.
            if (!StringUtils.isEmpty(filePath)){
                localToRemoteUrls.put(filePath, bean.data);
            }
            uploadedUrls.add(bean.data);
        } else {
            ToastUtils.showShortToastText(bean.msg);
        }
    }

    private void uploadFiles(Iterable<String> picPaths) {
        // Reset for each run; uploadedUrls was already cleared by startUpload.
        completedCount = 0;
        for (final String picPath : picPaths) {
            final String cachedUrl = findCachedUrl(picPath);
            if (!StringUtils.isEmpty(cachedUrl)) {
                uploadedUrls.add(cachedUrl);
                onFileDone();
            } else {
                ImagePickHelper.uploadPicture(host, new File(picPath),
                        new ImagePickHelper.PictureCallback<PictureUploadBean>() {
                            @Override
                            public void onCancel() {
                                onFileDone();
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.showShortToastText(host.getString(R.string.grid_image_view_wrong_file,
                                        picPath));
                            }

                            @Override
                            public void onSuccess(PictureUploadBean bean, String filePath) {
                                onUploadResult(bean, filePath);
                            }
                        });
            }
        }
    }

    public ImageGridAdapter getAdapter() {
        return adapter;
    }

    public List<String> getUploadedUrls() {
        return uploadedUrls;
    }

    public void startUpload() {
        LoadingManager.getInstance().showLoadingSimple(host);
        uploadedUrls.clear();
        // With an empty list and a configured URL, no file is counted, so success is dispatched at once.
        totalCount = adapter.getPicPaths().size();
        // A missing upload URL fails the whole run with false before any file is looked at.
        if (StringUtils.isEmpty(NetConfigProvider.getNetConfig().wirelessAPI.uploadImg)) {
            ToastUtils.showShortToastResource(R.string.grid_image_view_wrong_url);
            AppEventBus.getInstance().dispatchExperienceUpload(false);
        } else if (totalCount == 0) {
            AppEventBus.getInstance().dispatchExperienceUpload(true);
        } else {
            uploadFiles(adapter.getPicPaths());
        }
    }
}
