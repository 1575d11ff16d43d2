/*
 * Takes a photo with the system camera into a new file in the app's external cache after asking
 * for the camera permission, then reports it to a callback as a list of Image. startCapture clears
 * the remembered file and requests CAMERA. Once it is granted, startCapture may start a foreground
 * service, gets the target Uri from createOutputUri and launches ACTION_IMAGE_CAPTURE.
 * createOutputUri stores the file in outputFile, which onCaptureResult reads, so an image is only
 * reported after a granted startCapture. A denial shows PermissionHelper's settings dialog
 * instead.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.picker.ImageSelectCallback;
import app.picker.SelectorConfig;
import lib.component.pictureselector.core.bean.Image;
import lib.component.pictureselector.core.service.ForegroundService;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.PermissionRequester;

public class CameraCaptureHelper {

    public static final String IMAGE_DIR = "compress" + File.separator + "compressImages";
    public static final String VIDEO_DIR = "compress" + File.separator + "compressVideos";
    public static final String THUMBNAIL_DIR = VIDEO_DIR + File.separator + "thumbnails";

    /**
     * Null means there is no capture target, which onCaptureResult reports as an empty list.
     */
    private File outputFile;
    private final IntentLauncher launcher;
    /**
     * These two codes only pick the file suffix in createOutputUri; the capture itself is launched
     * with code 203.
     */
    private final int imageRequestCode = 0x1001;
    private final int videoRequestCode = 0x1002;

    public CameraCaptureHelper(FragmentActivity fragment) {
        this.launcher = new ActivityLauncher(fragment);
    }

    private interface IntentLauncher {
        void launch(Intent intent, int requestCode);

        FragmentActivity getContext();
    }

    public static class ActivityLauncher implements IntentLauncher {
        private final FragmentActivity fragment;

        public ActivityLauncher(FragmentActivity fragment) {
            this.fragment = fragment;
        }

        @Override
        public void launch(Intent intent, int requestCode) {
            // Returning here means no result ever arrives, while the empty file already created
            // for EXTRA_OUTPUT stays in outputFile.
            if (intent.resolveActivity(fragment.getPackageManager()) == null) {
                return;
            }
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public FragmentActivity getContext() {
            return fragment;
        }
    }

    private Uri createOutputUri(Activity activity, int createType) {
        File parentFile = new File(AppUtil.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Any type other than the two codes gives a file name with no suffix.
        String suffix = (createType == imageRequestCode) ? ".jpg" : ((createType == videoRequestCode) ? ".mp4" : "");
        // The name is the current time in milliseconds, which loadFileDuration later parses back
        // into dateAdded.
        File outputFile = new File(parentFile, System.currentTimeMillis() + suffix);
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // An IOException is only printed, so a Uri is still returned for a file that may not
            // exist.
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.outputFile = outputFile;
        Uri uri;
        // From API 24 the authority is the package name plus ".pictureFileProvider" and must match
        // a FileProvider the app declares, or getUriForFile throws; older versions use a plain
        // file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AppUtil.getAppContext().getPackageName() + ".pictureFileProvider",
                    outputFile);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        return uri;
    }

    // 文件名（去掉扩展名）按 long 解析
    private Long loadFileDuration(File file) {
        // Example: "12345.jpg" yields 12345. A missing file, or a name without a dot (where
        // substring throws and the exception is caught), leaves the result at 0.
        long duration = 0;
        try {
            if (file.exists()) {
                String name = file.getName();
                String substring_ = name.substring(0, name.lastIndexOf("."));
                duration = ConvertUtil.getInstance().parseLongOrDefault(substring_, 0L);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    private Uri createImageUri(Activity activity) {
        return createOutputUri(activity, imageRequestCode);
    }
    private void startForegroundServiceIfEnabled() {
        if (SelectorConfig.getInstance().showGif) {
            ForegroundService.start(launcher.getContext());
        }
    }
    public void onCaptureResult(int resultCode, ImageSelectCallback callback) {
        ArrayList<Image> list = new ArrayList<>();
        File file = this.outputFile;
        // -1 is the value of Activity.RESULT_OK; on any other code the pre-created file is deleted
        // and the callback still receives an empty list.
        if (resultCode != -1 || file == null) {
            if (file != null && file.exists()) {
                file.delete();
            }
            if (callback != null) {
                callback.onImagesSelected(list);
            }
            return;
        }
        Image image = new Image();
        image.path = file.getPath();
        image.displayName=file.getName();
        image.mediaId = -1L;
        image.selected = true;
        image.visible = true;
        image.dateAdded = loadFileDuration(file);
        list.add(image);
        if (callback != null) {
            callback.onImagesSelected(list);
        }
    }

    public void startCapture() {
        // Cleared so that after a denied permission onCaptureResult sees null instead of an
        // earlier capture's file.
        this.outputFile = null;
        PermissionRequester.getInstance().requestPermission(launcher.getContext(), Manifest.permission.CAMERA,
                200, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onAllGranted(int requestCode) {
                        startForegroundServiceIfEnabled();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri(launcher.getContext()));
                        // The grant flags let the camera app write to and read the content Uri
                        // returned by FileProvider.
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        launcher.launch(intent, 203);
                    }

                    @Override
                    public void onDenied(String permission) {
                        PermissionHelper.promptCameraPermission(launcher.getContext());
                    }
                });

    }
}
