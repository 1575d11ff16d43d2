/*
 * Carries one update check through to installation. It copies the request's worker, listener and
 * download callback, then asks the worker to check the installed version. The result goes to the
 * request listener with this session as the callbacks. Download events are passed to two
 * callbacks, and the finished file is opened in the system installer. The found updatable and an
 * optional dialog are kept for the view layer.
 */
package com.calmebex.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calmebex.update.view.UpdateDialogFragment;

import java.io.File;
import java.lang.ref.SoftReference;

import app.files.FileUriProvider;

import com.calmebex.update.util.AppInfo;

public class UpdateSession<T extends Updatable> implements UpdateCallbacks<T> {
    private final UpdateWorker<T> worker;
    private final UpdateManager manager;
    private final UpdateListener<T> listener;
    private final DownloadCallback callback;
    private ViewOption<T> option;
    private SoftReference<UpdateDialogFragment> viewRef;
    private T updatable;

    /**
     * Fields are read once here, so setters called on the request afterwards do not reach this
     * session.
     */
    UpdateSession(UpdateRequest<T> request) {
        worker = request.worker;
        manager = request.manager;
        listener = request.listener;
        callback = request.callback;
    }

    @Override
    public void download(T updatable, DownloadCallback callback) {
        // Each event goes first to the per-call callback, then to the request-level one, and
        // either may be null. The parameter hides the field, which is why the field is reached as
        // UpdateSession.this.callback.
        worker.download(updatable, new DownloadCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
                if (UpdateSession.this.callback != null) {
                    UpdateSession.this.callback.onStart();
                }
            }

            @Override
            public void onFinish(boolean result, String message) {
                if (callback != null) {
                    callback.onFinish(result, message);
                }
                if (UpdateSession.this.callback != null) {
                    UpdateSession.this.callback.onFinish(result, message);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
                if (UpdateSession.this.callback != null) {
                    UpdateSession.this.callback.onProgress(progress);
                }
            }
        });
    }

    @Override
    public void onError(String message) {
        AppInfo.showMessage(manager.getContext(), message);
    }

    @Override
    public void onNoUpdate() {
        // Sends the numeric version code as a string, e.g. 42 becomes "42".
        worker.check(AppInfo.getPackageName(), Integer.toString(AppInfo.getVersionCode()), new UpdateListener<T>() {
            @Override
            public boolean onUpdate(T updatable, UpdateCallbacks<T> callback) {
                // Stored before the listener runs, so getUpdatable already returns it while a view
                // is built.
                UpdateSession.this.updatable = updatable;
                if (listener != null) {
                    // Passes this session rather than the worker's callbacks, so listeners
                    // download and install through it.
                    return listener.onUpdate(updatable, UpdateSession.this);
                }
                return false;
            }
        });
    }

    /**
     * Opens the system installer for the downloaded APK.
     */
    @Override
    public void install(String apkPath) {
        Context context = manager.getContext();
        Uri uri = new FileUriProvider().toUri(new File(apkPath));
        // If no Uri can be made, the path is shown as the error message and nothing is launched.
        if (uri == null) {
            onError(apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start even when the context is the application context. The
        // read grant lets the installer open the Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void cancel() {
        if (worker != null) {
            // Cancelling only calls the worker's prepare step.
            worker.prepare();
        }
    }

    public T getUpdatable() {
        return updatable;
    }

    public UpdateDialogFragment getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public boolean isLoading() {
        return manager.isLoading();
    }

    public void setView(UpdateDialogFragment view) {
        // Held softly, so this session alone does not keep the dialog from being collected.
        viewRef = new SoftReference<>(view);
    }

    void setOption(ViewOption<T> option) {
        this.option = option;
    }
}
