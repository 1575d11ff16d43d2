/*
 * Drives update checks and APK downloads for an UpdateWorker. check queries the configured
 * endpoint and, for an accepted result, fixes the APK path inside the download directory. download
 * first requests the file only to learn its content length, then picks a single-stream task, or
 * above 30 MiB a multi-part task that falls back to single-stream when it fails or yields an
 * invalid APK. The running task is kept in currentTask, which prepare stops. check has to run
 * before download, because both download paths write to the path that check sets.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calmebex.update.DownloadCallback;
import com.calmebex.update.HeadersUpdateSpec;
import com.calmebex.update.ResponseParser;
import com.calmebex.update.Startable;
import com.calmebex.update.UpdateCallbacks;
import com.calmebex.update.UpdateListener;
import com.calmebex.update.UpdateSpec;
import com.calmebex.update.UpdateWorker;
import com.calmebex.update.Updatable;

import java.io.File;

import com.calmebex.update.util.AppInfo;
import okhttp3.ResponseBody;

public class UpdateManager<T extends Updatable> extends UpdateWorker<T>
{
    private final UpdateSpec<T> config;
    private final Context appContext;
    private File downloadDir;
    private Startable currentTask;
    private Class<T> modelClass;
    private String apkPath;

    public UpdateManager(Context context, UpdateSpec<T> config)
    {
        this.appContext = context.getApplicationContext();
        // The internal files directory is the default; below API 24 the external files directory
        // is preferred when it is available.
        this.downloadDir = new File(context.getFilesDir(), "download");
        if (Build.VERSION.SDK_INT < 24)
        {
            File externalDir = context.getExternalFilesDir("download");
            if (null != externalDir)
            {
                this.downloadDir = externalDir;
            }
        }
        if (!downloadDir.exists())
        {
            downloadDir.mkdirs();
        }
        this.config = config;
    }

    private void fetchContentLength(String url, ResultCallback<Long> callback)
    {
        if (TextUtils.isEmpty(url))
        {
            callback.onFailure(-1, null, "url is empty");
            return;
        }

        UpdateRequest.RequestBuilder builder = new UpdateRequest.RequestBuilder(url).setMethod("0");

        builder.setCallbacks(callback, new ResponseParser<Long>()
        {
            @Override
            public Long parse(ResponseBody response)
            {
                // Only the length is taken; parseResponse then closes the response, leaving the
                // body unread.
                return response.contentLength();
            }
        });

        UpdateRequest<Long> request = builder.build();
        request.enqueue();
    }

    private void startSingleDownload(String url, DownloadCallback listener)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        // Replaces currentTask, so a later prepare stops this download.
        currentTask = new FileDownloadTask(url, apkPath, listener);
        currentTask.start();
    }

    private void startMultiDownload(T update, final DownloadCallback listener, long length)
    {
        final String url = update.getUrl();
        if (TextUtils.isEmpty(url))
        {
            listener.onFinish(false, "url is empty");
            return;
        }

        // Falls back to a single-stream download when the multi-part result is unusable.
        DownloadCallback callback = new DownloadCallback()
        {
            // The multi-part task's onStart is not passed on to the outer listener.
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish(boolean isSuccess, String result)
            {
                // A download only counts as a success when AppInfo.isValidApk accepts the file.
                // Otherwise the saved part state is cleared, so the next multi-part run starts
                // fresh, and the same URL is downloaded again as one stream to apkPath.
                if (isSuccess && AppInfo.isValidApk(result))
                {
                    listener.onFinish(true, result);
                    return;
                }

                if (currentTask instanceof MultiPartDownloader)
                {
                    ((MultiPartDownloader) currentTask).clearPrefs();
                }

                startSingleDownload(url, listener);
            }

            @Override
            public void onProgress(int percent)
            {
                listener.onProgress(percent);
            }
        };

        currentTask = new MultiPartDownloader(appContext, url, update.getVersion(), apkPath, length, callback);
        currentTask.start();
    }

    @Override
    protected void prepare()
    {
        if (null != currentTask)
        {
            currentTask.stop();
        }
    }

    @Override
    protected void check(final String appId, final String version, final UpdateListener<T> listener)
    {
        UpdateListener<T> lis = new UpdateListener<T>()
        {
            @Override
            public boolean onUpdate(T latest, UpdateCallbacks<T> cbs)
            {
                if (null != latest && config.accept(latest))
                {
                    // apkPath is appId followed by the version and .apk, inside the download
                    // directory.
                    apkPath = new File(downloadDir, appId + latest.getVersion() + ".apk").getAbsolutePath();
                    return listener.onUpdate(latest, cbs);
                }

                // Rejected or missing results return false without reaching the caller's listener.
                return false;
            }
        };

        // A HeadersUpdateSpec also supplies request headers for the check.
        if (config instanceof HeadersUpdateSpec)
        {
            currentTask = new UpdateCheckRequest<>(config.getMethod(), config.getParams(appId, version),
                    ((HeadersUpdateSpec<T>) config).getHeaders(appId, version), config.getUrl(), modelClass, lis);
        }
        else
        {
            currentTask = new UpdateCheckRequest<>(config.getMethod(),
                    config.getParams(appId, version), config.getUrl(), modelClass, lis);
        }
        currentTask.start();
    }

    @Override
    protected void download(final T update, final DownloadCallback listener)
    {
        final String url = update.getUrl();

        fetchContentLength(url, new ResultCallback<Long>()
        {
            @Override
            public void onFailure(int code, Object tag, String message)
            {
                super.onFailure(code, tag, message);

                listener.onFinish(false, message);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                listener.onStart();
            }

            @Override
            public void onSuccess(Object tag, Long result)
            {
                super.onSuccess(tag, result);
                final long length = result;
                // 30 * 1024 * 1024 = 31,457,280 bytes; e.g. a 25 MiB APK or an unknown length (-1)
                // uses one stream, while a 40 MiB one is split into 10 MiB parts.
                if (length > 30 * 1024 * 1024)
                {
                    startMultiDownload(update, listener, length);
                    return;
                }
                startSingleDownload(url, listener);
            }
        });
    }

    /**
     * Supplies the class that check parses the response into; set it before check is called.
     */
    public void setModelClass(Class<T> clazz)
    {
        this.modelClass = clazz;
    }
}
