/*
 * Lets a screen pick photos from a gallery activity or the camera through a full-screen popup,
 * then compress a photo and upload it. showWindow, or showPicker which builds its options, stores
 * the options and popup in fields. The popup's buttons ask PermissionHelper for access, then
 * launch ImageSelectActivity or a camera capture with the options' count as request code,
 * recording pickType; a camera capture writes to a temp .jpg whose path is kept in cameraPath. The
 * caller reads the outcome back from the same instance with getSelectedPaths and getPickType. The
 * static upload path waits for the file to stop growing, compresses it above 300 KB, posts it and
 * reports through PictureCallback.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.storage.SharedStorage;
import app.task.AppExecutor;

import com.alibaba.fastjson.JSON;
import com.fn.b2b.common.R;
import com.fn.b2b.utils.bean.PictureUploadBean;
import com.fn.b2b.widget.multipleimageselect.activities.ImageSelectActivity;
import com.fn.b2b.widget.multipleimageselect.bean.Image;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lib.core.StoragePaths;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import net.jalvovia.HttpActuator;

public class ImagePickHelper {

    /**
     * Results of uploadImage: onFailure when the file never settles or the request errors,
     * onSuccess with the parsed response and the original path, and onCancel from the request's
     * onFinish rather than from a user action.
     */
    public interface PictureCallback<T> {
        void onCancel();

        void onFailure();

        void onSuccess(T result, String filePath);
    }

    /**
     * Shared by all instances; only feeds the random part of the ids listTempImages builds.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * Path of the latest camera output file, set by createCameraUri and cleared by showWindow;
     * getSelectedPaths falls back to it and deleteCameraFile removes it.
     */
    private String cameraPath;
    /**
     * Options from the last showWindow; openGallery and openCamera read its count as the request
     * code, so the popup must have been shown first.
     */
    private ImageSelectOptions config;
    private PopupWindow popupWindow;
    /**
     * 0 until a pick starts, then 501 for camera or 502 for gallery, set just before the activity
     * is launched and read back through getPickType.
     */
    private int pickType = 0;

    /**
     * Builds gallery entries from the camera temp folder, keeping only .jpg files modified after
     * the cleaner's creation time; a missing folder or no match gives an empty list. selectedPaths
     * may be null and marks entries by exact absolute-path match.
     */
    public static List<Image> listTempImages(Context context, Collection<String> selectedPaths) {
        File tempDir = new File(StoragePaths.getCachePath() + File.separator + "photo_disk_temp");
        if (!tempDir.exists() || !tempDir.isDirectory()) {
            return Collections.emptyList();
        }

        File[] files = tempDir.listFiles(path -> isRecentJpg(path));
        if (files == null || files.length == 0) {
            return Collections.emptyList();
        }

        ArrayList<Image> images = new ArrayList<>(files.length);
        for (File file : files) {
            String path = file.getAbsolutePath();
            // Checks again because a file can vanish between listing and this loop; such files are
            // skipped.
            if (!new File(path).exists()) {
                continue;
            }
            // Ids mix the clock with a random long, so they differ on every call and can't be used
            // to match an image across calls.
            long imageId = System.currentTimeMillis() + random.nextLong();
            String name = file.getName();
            boolean selected = selectedPaths != null && selectedPaths.contains(path);
            long dateModified = file.lastModified();
            images.add(new Image(imageId, name, path, selected, dateModified));
        }
        return images;
    }

    private static boolean isRecentJpg(File file) {
        return file.getName().endsWith(".jpg") && file.lastModified() > ImageCacheCleaner.getInstance().getCreateTime();
    }

    /**
     * limit goes to setLimit and requestCode goes to setCount. The count is the request code
     * when the gallery or camera is launched.
     */
    public void showPicker(Activity activity, int pickMode, int requestCode, int limit) {
        ImageSelectOptions.Builder builder = new ImageSelectOptions.Builder(activity);
        builder.setMode(pickMode);
        builder.setCount(requestCode);
        builder.setLimit(limit);
        // Check and destroy-after-select are always on for this entry point.
        builder.setCheck(true);
        builder.setDestroyAfterSelect(true);
        showWindow(builder.build());
    }

    public void showWindow(ImageSelectOptions options) {
        // Called for its side effect only; the returned cleaner is not kept.
        ImageCacheCleaner.getInstance();
        // Cleared so getSelectedPaths can't return a photo from an earlier popup.
        cameraPath = null;
        config = options;

        Activity activity = options.getActivity();
        View contentView = activity.getLayoutInflater().inflate(R.layout.window_choose_action, null);
        // Kept in a field so the click handlers can dismiss the popup later.
        popupWindow = showPopup(activity, contentView, options.getMode());
        bindPickButtons(contentView, activity, options.getFragment());

        // One listener shared by the close button and whichever shadow area bindShadow wires up.
        View.OnClickListener dismissListener = this::dismissPopup;
        contentView.findViewById(R.id.popup_close).setOnClickListener(dismissListener);

        bindShadow(contentView, activity, options.isCrop(), options.getTitle(), dismissListener);
        AppUtil.getInstance().hideSoftInput(activity);
    }

    private void bindPickButtons(View contentView, Activity activity, Fragment fragment) {
        // Both buttons share one listener; onPickClick tells them apart by view id.
        View.OnClickListener listener = view -> onPickClick(activity, fragment, view);
        contentView.findViewById(R.id.image_pick).setOnClickListener(listener);
        contentView.findViewById(R.id.camera_view).setOnClickListener(listener);
    }

    private void onPickClick(Activity activity, Fragment fragment, View view) {
        int id = view.getId();
        if (id == R.id.image_pick) {
            // The activity must be a FragmentActivity for this cast; the gallery opens only once
            // the permission helper reports all permissions granted.
            PermissionHelper.getInstance().requestGallery((FragmentActivity) activity, createGalleryCallback(activity, fragment));
            return;
        }
        if (id == R.id.camera_view) {
            PermissionHelper.getInstance().requestCamera((FragmentActivity) activity, createCameraCallback(activity, fragment));
        }
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

    private void openGallery(Activity activity, Fragment fragment) {
        pickType = 502;
        // When a fragment is given, the fragment starts the activity so the result reaches its
        // onActivityResult; otherwise the activity does.
        if (activity instanceof FragmentActivity && fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
            config.putOptions(intent);
            fragment.startActivityForResult(intent, config.getCount());
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), ImageSelectActivity.class);
            config.putOptions(intent);
            activity.startActivityForResult(intent, config.getCount());
        }
        popupWindow.dismiss();
    }

    private PopupWindow showPopup(Activity activity, View contentView, int anchorId) {
        // The popup covers the whole window. Focusable and
        // outside-touchable let the back key and outside touches dismiss it.
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // The mode value is used as the id of the view the popup is attached
        // to.
        window.showAtLocation((View) activity.findViewById(anchorId), Gravity.TOP, 0, 0);
        return window;
    }

    private static void bindShadow(View contentView, Activity activity, boolean crop, String title,
                                   View.OnClickListener dismissListener) {
        LinearLayout shadowLayout = contentView.findViewById(R.id.ll_shadow_img);
        View shadowMask = contentView.findViewById(R.id.shadow);
        // Without crop, the full-screen shadow closes the popup. With crop, title is loaded as the
        // image source and the image's layout closes the popup instead.
        if (!crop) {
            shadowLayout.setVisibility(View.GONE);
            shadowMask.setVisibility(View.VISIBLE);
            shadowMask.setOnClickListener(dismissListener);
            return;
        }

        ImageView image = contentView.findViewById(R.id.shadow_img);
        GlideUtil.displayImagePlaceholder(activity, title, image, R.drawable.icon_uc_user_def2);
        shadowMask.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        shadowLayout.setOnClickListener(dismissListener);
    }

    private void openCamera(Activity activity, Fragment fragment) {
        pickType = 501;
        // Building the intent also creates the output file and sets cameraPath.
        Intent intent = createCameraIntent();
        if (activity instanceof FragmentActivity && fragment != null) {
            fragment.startActivityForResult(intent, config.getCount());
        } else {
            activity.startActivityForResult(intent, config.getCount());
        }
        popupWindow.dismiss();
    }

    private EmptyPermissionCallback createGalleryCallback(Activity activity, Fragment fragment) {
        // Only onAllGranted is overridden, so a refused permission does nothing here and the popup
        // stays open.
        return new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                openGallery(activity, fragment);
            }
        };
    }

    private EmptyPermissionCallback createCameraCallback(Activity activity, Fragment fragment) {
        return new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int requestCode) {
                openCamera(activity, fragment);
            }
        };
    }

    public Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The flags grant the camera app read and write
        // permission on the URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private Uri createCameraUri() {
        File tempDir = new File(StoragePaths.getCachePath() + File.separator + "photo_disk_temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // Named by the current time in milliseconds; a file of the same name from an earlier call
        // in the same millisecond is replaced by an empty one.
        File photoFile = new File(tempDir, System.currentTimeMillis() + ".jpg");
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException cause) {
            cause.printStackTrace();
        }

        String path = photoFile.getAbsolutePath();
        // Registered with the cleaner for later removal, then remembered as cameraPath for
        // getSelectedPaths and deleteCameraFile.
        ImageCacheCleaner.getInstance().addPendingDelete(path);
        cameraPath = path;
        // The camera app gets a URI from SharedStorage rather than a raw path, which is why
        // createCameraIntent grants it read and write access.
        return SharedStorage.getInstance().getUriForFile(photoFile);
    }

    public void deleteCameraFile() {
        // Does nothing when no camera file was created since the last showWindow.
        if (StringUtils.isEmpty(cameraPath)) {
            return;
        }
        File file = new File(cameraPath);
        if (file.exists()) {
            file.delete();
        }
    }

    public String getCameraPath() {
        return cameraPath;
    }

    /**
     * A null intent is taken as a camera result and yields cameraPath; otherwise paths come from
     * the "images" list the gallery returned. If that gives nothing, cameraPath is used when set:
     * an intent without images and cameraPath "/cache/photo_disk_temp/1.jpg" gives that one path.
     */
    public List<String> getSelectedPaths(Intent data) {
        List<String> paths = new ArrayList<>(1);
        if (data == null) {
            paths.add(cameraPath);
        } else {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            if (images != null && !images.isEmpty()) {
                for (Image image : images) {
                    paths.add(image.path);
                }
            }
        }
        if (paths.isEmpty() && !StringUtils.isEmpty(cameraPath)) {
            paths.add(cameraPath);
        }
        return paths;
    }

    public int getPickType() {
        return pickType;
    }

    public void startSelect(Activity activity, int requestCode, int limit, boolean crop) {
        startSelectForResult(activity, requestCode, limit, crop, null, true);
    }

    /**
     * Unlike showWindow, this skips the popup and the stored options: after gallery permission it
     * opens ImageSelectActivity directly with its own request code and leaves cameraPath
     * untouched.
     */
    public void startSelectForResult(Activity activity, int requestCode, int limit, boolean crop,
                                     Fragment fragment, boolean destroyAfterSelect) {
        PermissionHelper.getInstance().requestGallery((FragmentActivity) activity, new EmptyPermissionCallback() {
            @Override
            public void onAllGranted(int grantCode) {
                pickType = 502;
                // A non-null fragment receives the result, and its activity is the intent context.
                if (fragment != null) {
                    fragment.startActivityForResult(
                            buildSelectIntent(fragment.getActivity(), limit, crop, destroyAfterSelect), requestCode);
                } else {
                    activity.startActivityForResult(
                            buildSelectIntent(activity, limit, crop, destroyAfterSelect), requestCode);
                }
            }
        });
    }

    private Intent buildSelectIntent(Context context, int limit, boolean crop, boolean destroyAfterSelect) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra("limit", limit);
        // crop travels under the "check" key.
        intent.putExtra("check", crop);
        intent.putExtra("Image_select_destroy", destroyAfterSelect);
        return intent;
    }

    @SuppressLint("ThreadSleepUsage")
    private static boolean waitUntilStable(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        int checkTimes = 0;
        try {
            while (true) {
                long previousSize = file.length();
                Thread.sleep(200L);
                checkTimes++;
                if (checkTimes > 100) {
                    return false;
                }
                if (previousSize == file.length() && file.length() > 0L) {
                    return true;
                }
            }
        } catch (InterruptedException cause) {
            cause.printStackTrace();
            // Restores the interrupt flag so code above can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Returns null when the file never settles, the file itself when it is at most 307200 bytes
     * (300 KB), and otherwise a Luban-compressed copy. The Object return type lets
     * uploadCompressed check what came back.
     */
    private static Object compressIfLarge(File file, Activity activity) {
        if (!waitUntilStable(file)) {
            return null;
        }

        File uploadFile = null;
        try {
            if (file.length() <= 307200L) {
                // uploadFile is still null here, so this returns the original file.
                return uploadFile == null ? file : uploadFile;
            }

            uploadFile = Luban.with(activity)
                    .load(file)
                    .get(file.getAbsolutePath());
            // The compressed file gets ".jpg" appended to its name and is registered with the
            // cleaner for removal.
            File renamedFile = new File(uploadFile.getPath() + ".jpg");
            uploadFile.renameTo(renamedFile);
            uploadFile = renamedFile;
            ImageCacheCleaner.getInstance().addPendingDelete(uploadFile.getAbsolutePath());
        } catch (IOException cause) {
            cause.printStackTrace();
        }

        return uploadFile == null ? file : uploadFile;
    }

    private static void uploadCompressed(PictureCallback callback, Activity activity, String uploadUrl,
                                         File originFile, Class cls, Object result) {
        // Any result that isn't exactly a File, including the null from a file that never settled,
        // is reported as a failure.
        if (result == null || result.getClass() != File.class) {
            callback.onFailure();
            return;
        }

        uploadFile(activity, uploadUrl, originFile.getAbsolutePath(), (File) result, cls, callback);
    }

    private static <T> void uploadFile(Activity activity, String uploadUrl, String originPath,
                                       File uploadFile, Class<T> cls, PictureCallback<T> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(uploadUrl);
        params.setMethodType(HttpActuator.METHOD_UPLOAD);
        params.setUploadFile(uploadFile);
        params.setCallback(new CallbackAdapter() {
            @Override
            public void onSuccess(int requestId, Object object) {
                // A response that doesn't parse into cls still reaches onSuccess, with a null
                // result.
                T result = null;
                try {
                    result = JSON.parseObject(object.toString(), cls);
                } catch (Exception cause) {
                    cause.printStackTrace();
                }
                // The path reported is the original file's, not the compressed copy's.
                callback.onSuccess(result, originPath);
            }

            @Override
            public void onFinish(int requestId) {
                callback.onCancel();
            }

            @Override
            public void onError(int requestId, int statusCode, String msg) {
                callback.onFailure();
            }
        });
        params.build(activity).execute();
    }

    public static <T> void uploadImage(Activity activity, String uploadUrl, File file, Class<T> cls,
                                       PictureCallback<T> callback) {
        // Without an upload URL a toast is shown and no callback method runs.
        if (StringUtils.isEmpty(uploadUrl)) {
            ToastUtils.showShortToastResource(R.string.picture_pick_util_error_path);
            return;
        }

        // The blocking wait and compression run through AppExecutor; its result callback then
        // starts the upload.
        AppExecutor.getInstance().submit(() -> compressIfLarge(file, activity),
                result -> uploadCompressed(callback, activity, uploadUrl, file, cls, result));
    }

    /**
     * Uses the configured image upload URL and parses the response into PictureUploadBean.
     */
    public static void uploadPicture(Activity activity, File file, PictureCallback<PictureUploadBean> callback) {
        uploadImage(activity, NetConfigProvider.getNetConfig().wirelessAPI.uploadImg, file,
                PictureUploadBean.class, callback);
    }
}
