/*
 * Runs the in-app update flow as a lazily created singleton. A notice dialog offers the update,
 * storage permission is requested, then a progress dialog is shown while a background thread
 * downloads the package to a fixed file. The thread reports progress, completion or failure
 * through a Handler, which updates the bar, shows a toast, or dismisses the dialog and starts the
 * system installer. setContext and setApkUrl must be called first, since the dialogs use
 * mContext's fragment manager and the download opens apkUrl.
 */
package com.fn.b2b.main.center.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.utils.PermissionUtil;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.lib.core.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.setup.FileUtils;

public class UpdateManager {

    /* 安装包存在本应用自己的目录, 别的应用改不了 (N 以前安装程序按文件路径读它, 故在外部存储上本应用的目录) */
    private static final String savePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? x.app().getFilesDir() : x.app().getExternalFilesDir(null)) + "/updateAPK/";
    /**
     * A single fixed file name, so each download overwrites the previous package and installAPK
     * finds it without being told the path.
     */
    private static final String saveFileName = savePath + "fnb2b.apk";

    /**
     * 下载中
     */
    private static final int DOWNLOADING = 1;
    /**
     * 下载结束
     */
    private static final int DOWNLOADED = 2;
    /**
     * 下载失败
     */
    private static final int DOWNLOAD_FAILED = 3;
    /**
     * Passed with the permission request and matched again in onRequestPermissionsResult.
     */
    public final int REQUEST_CODE_UPLOAD = 199;
    private FragmentActivity mContext;
    private String apkUrl = "";
    private ProgressBar mProgress;
    /**
     * Written by the download thread and read by the Handler when it updates the bar.
     */
    private int progress;
    /**
     * The download loop keeps reading only while this stays false.
     */
    private boolean cancelFlag = false;
    /**
     * While true, the progress dialog gets no cancel button.
     */
    private boolean forceUpdate = true; /*默认每次都 强制更新*/
    private NoticeDialogFragment noticeDialog = null;
    private AlertDialog downloadDialog = null;
    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        // Created on first call; later calls return the same object, so dialogs and download state
        // are shared across callers.
        if (INSTANCE == null)
            INSTANCE = new UpdateManager();
        return INSTANCE;
    }

    public static UpdateManager INSTANCE = null;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setContext(FragmentActivity context) {
        this.mContext = context;
    }

    public void updateNow(String title, String content) {

        // Skips the prompt while a download dialog is on screen. With only a positive button, the
        // user cannot decline.
        if (downloadDialog == null || !downloadDialog.isShowing()) {
            noticeDialog = new NoticeDialogFragment();
            noticeDialog.setGravity(Gravity.LEFT);
            noticeDialog.setTitle(title);
            noticeDialog.setContent(content);
            noticeDialog.setPositiveListener("立即更新", new NoticeDialogFragment.DialogListener() {
                @Override
                public void onClick() {
                    requestStoragePermission();
                }
            });
            noticeDialog.show(mContext.getSupportFragmentManager(), "NoticeDialog");

        }
    }

    public class UpdateFlag {
        public static final String NEXT_UPDATE = "1";
    }

    /**
     * updateSelect calls it with Boolean true when the user picks "later".
     */
    protected ClickCallBack callback;

    public void updateSelect(String title, String content) {
        // Any exception while building or showing the notice is printed and swallowed, so the
        // caller sees no failure.
        try {

            if (downloadDialog == null || !downloadDialog.isShowing()) {
                noticeDialog = new NoticeDialogFragment();
                noticeDialog.setGravity(Gravity.LEFT);
                noticeDialog.setTitle(title);
                noticeDialog.setContent(content);
                noticeDialog.setNegativeListener("以后再说", new NoticeDialogFragment.DialogListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            callback.call(true);
                        }
                    }
                });
                noticeDialog.setNegative(true);
                noticeDialog.setPositiveListener("立即更新", new NoticeDialogFragment.DialogListener() {
                    @Override
                    public void onClick() {
                        requestStoragePermission();
                    }
                });
                noticeDialog.show(mContext.getSupportFragmentManager(), "NoticeDialog");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求存储获取
     */
    private void requestStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int requestCode = REQUEST_CODE_UPLOAD;
        // Asks through the activity FNActivityManager reports as current rather than mContext; the
        // grant callback opens the download dialog and no denial callback is given.
        PermissionUtil.requestPermission(FNActivityManager.getInstance().getCurrentActivity(),
                permission,
                requestCode,
                () -> showDownloadDialog(),
                null);
    }

    /**
     * The hosting activity has to forward its permission result here. Only code 199 is handled,
     * using the same callback as requestStoragePermission.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults, String[] permissions) {
        switch (requestCode) {
            case REQUEST_CODE_UPLOAD:
                PermissionUtil.requestPermissionsResult(grantResults, permissions,
                        () -> showDownloadDialog(), null);
                break;
            default:

        }

    }


    public void notUpdate() {

        noticeDialog = new NoticeDialogFragment();
        // Not cancelable, and its button listener is empty.
        noticeDialog.setCancelable(false);
        noticeDialog.setTitle("当前已是最新版本");
        noticeDialog.setNegativeListener("确定", new NoticeDialogFragment.DialogListener() {
            @Override
            public void onClick() {

            }
        });
        noticeDialog.show(mContext.getSupportFragmentManager(), "NoticeDialog");
    }


    public void showDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.layout_softupdate_progress, null);

        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        if (!forceUpdate) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelFlag = false;
                }
            });
        }

        // Back and outside taps cannot close it; it closes from the Handler on failure or
        // completion, or from the cancel button when shown.
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // Started only after mProgress and downloadDialog are set, because the Handler uses both
        // as soon as messages arrive.
        downloadAPK();
    }

    /**
     * Created without a looper, so it binds to the thread that builds the instance. These view
     * updates therefore need getInstance to first run on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FAILED:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "网络断开，更新失败，请稍候再试", Toast.LENGTH_LONG).show();
                    break;
                case DOWNLOADED:

                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    installAPK();
                    break;
            }
        }
    };

    /**
     * Streams the package on a new thread in 1024-byte chunks, posting DOWNLOADING before handling
     * each read. A read of zero or less posts DOWNLOADED and ends the loop, and any exception
     * posts DOWNLOAD_FAILED. Progress is a percentage of the content length, e.g. 1,024,000 of
     * 2,048,000 bytes gives (1024000/2048000)*100 = 50. The finally block closes both streams and
     * disconnects in every outcome.
     */
    private void downloadAPK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    //获取文件大小
                    int length = conn.getContentLength();
                    //创建输入流
                    is = conn.getInputStream();

                    File file = new File(savePath);
                    //判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, relying on the files
                        // directory above it existing.
                        file.mkdir();
                    }
                    String apkFile = saveFileName;
                    File ApkFile = new File(apkFile);
                    // Opening the stream truncates any earlier package at the same path.
                    fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    //缓存
                    byte buf[] = new byte[1024];
                    //写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        //计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        mHandler.sendEmptyMessage(DOWNLOADING);
                        if (numread <= 0) {
                            //下载完成
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        } else {
                            fos.write(buf, 0, numread);
                        }
                    } while (!cancelFlag);//点击取消就停止下载.

                } catch (Exception e) {

                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                } finally {
                    FileUtils.close(fos);
                    FileUtils.close(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }


    /**
     * 下载到本地后执行安装
     */

    public void installAPK() {
        File apkfile = new File(saveFileName);
        // Returns silently when no package was saved.
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = FNActivityManager.getInstance().getCurrentActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the installer gets a content URI from the FileProvider whose authority is
            // the package name plus ".fileprovider", which must match the provider declared for
            // the app. Before N, a plain file URI with the package MIME type is used.
            Uri contentUri = FileProvider.getUriForFile(
                    x.app(),
                    x.app().getApplicationContext().getPackageName() + ".fileprovider",
                    apkfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, mContext.getContentResolver().getType(contentUri));

        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }


        // Started from the activity FNActivityManager reports as current; the app's own process is
        // killed right after, so nothing after this call runs.
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public ClickCallBack getCallback() {
        return callback;
    }

    public void setCallback(ClickCallBack callback) {
        this.callback = callback;
    }

    /**
     * updateSelect passes Boolean true when the user postpones the update.
     */
    public interface ClickCallBack {
        public void call(Object object);
    }

}
