/*
 * Downloads a large file as fixed-size ranged parts written in place into one preallocated file,
 * and resumes across runs from state kept in the APP_UPDATE shared preferences. start either
 * reuses the saved part states or preallocates the file and splits it anew, then getRequests turns
 * every unfinished part into a GET with a Range header. Each part's parser writes at the part's
 * offset, and its callback marks the part done and saves it as JSON. Progress from all parts is
 * summed into one percentage that triggers completion at 100, and any part failure reports
 * onFinish(false) and stops the remaining requests.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calmebex.update.DownloadCallback;
import com.calmebex.update.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.calmebex.update.util.AppInfo;
import com.calmebex.update.util.ThreadUtils;
import collection.ParamMap;
import okhttp3.ResponseBody;

class MultiPartDownloader extends RequestBatch<PreallocatedFile>
{
    private final DownloadCallback listener;
    private final long fileLength;
    private final File file;
    private final String url;
    /**
     * Sum of the lengths of the parts scheduled by getRequests; it is the denominator of the
     * overall percentage.
     */
    private long totalLength;
    private List<PartInfo> parts;
    /**
     * Bytes received across all parts in this run; atomic because several part requests report
     * into it.
     */
    private final AtomicLong downloaded = new AtomicLong(0);
    private final AtomicLong lastPercent = new AtomicLong(0);
    private final SharedPreferences prefs;
    
    MultiPartDownloader(Context context,
                        String url, String version, String destFilePath, long fileLength, DownloadCallback listener)
    {
        this.url = url;
        this.listener = listener;
        this.file = new File(destFilePath);
        this.fileLength = fileLength;
        this.prefs = context.getSharedPreferences("APP_UPDATE", Context.MODE_PRIVATE);

        // If the stored version equals AppInfo.getVersionCode(), all saved state is cleared and
        // the file at destFilePath with version replaced by the stored version is deleted; in that
        // case no version is stored. Otherwise the new version is recorded.
        String prefVersion = getStringPref("version");
        String currentVersion = Integer.toString(AppInfo.getVersionCode());
        if (currentVersion.equals(prefVersion))
        {
            clearPrefs();

            File lastUpdate = new File(destFilePath.replace(version, prefVersion));
            if (lastUpdate.exists())
            {
                lastUpdate.delete();
            }
        }
        else
        {
            putStringPref("version", version);
        }
    }

    /**
     * Each part's parser writes into the shared file from the part's start offset, up to the
     * response's content length; null signals that the file could not be opened.
     */
    private ResponseParser<PreallocatedFile> createParser(final long start)
    {
        return new ResponseParser<PreallocatedFile>()
        {
            @Override
            public PreallocatedFile parse(ResponseBody response) throws IOException
            {
                PreallocatedFile result = new PreallocatedFile(file, start, response.contentLength());
                return result.writeFrom(response.byteStream()) ? result : null;
            }
        };
    }

    private ResultCallback<PreallocatedFile> createCallback()
    {
        return new ResultCallback<PreallocatedFile>()
        {
             @Override
             public void onFailure(int code, Object tag, String message)
             {
                 super.onFailure(code, tag, message);

                 MultiPartDownloader.this.onError(message);
             }

             @Override
             public void onSuccess(Object tag, PreallocatedFile result)
             {
                 super.onSuccess(tag, result);

                 if (null == result)
                 {
                     MultiPartDownloader.this.onError("Failed to write downloaded part");
                     return;
                 }

                 // The tag is the PartInfo given to createPartRequest. The part is marked done
                 // with its length set to the written limit and saved under "part"+start, so a
                 // later start can skip it.
                 if (tag instanceof PartInfo)
                 {
                     PartInfo info = ((PartInfo) tag);
                     info.success = true;
                     info.length = result.getOffset();

                     final String key = "part" + info.start;
                     putStringPref(key, JSON.toJSONString(info));
                 }
             }
        };
    }

    /**
     * Reports failure and cancels every unfinished request of the batch.
     */
    private void onError(String errMsg)
    {
        if (null != listener)
        {
            listener.onFinish(false, errMsg);
        }
        stop();
    }

    private void onComplete()
    {
        if (null != listener)
        {
            listener.onFinish(true, file.getAbsolutePath());
        }
    }

    UpdateRequest<PreallocatedFile> createPartRequest(long start, PartInfo part)
    {
        ParamMap<String, String> headers = new ParamMap<>(1);
        // Asks for bytes from the part's start to the end of the resource; e.g. the second part
        // asks for bytes=10485760-.
        headers.put("RANGE", "bytes=" + start + "-");

        return new UpdateRequest.RequestBuilder(url).setTag(part).setMethod("0").
                setProgressListener(new ProgressListener()
                {
                    @Override
                    public void onProgress(long totalToRead, long bytesRefer)
                    {
                        onPartProgress(bytesRefer);
                    }

                    @Override
                    public long getProgressInterval()
                    {
                        // The part size, 10 MiB, is returned as this listener's progress interval.
                        return PartInfo.PER_DOWN_LOAD_SIZE;
                    }
                }).setCallbacks(createCallback(), createParser(start)).setHeaders(headers).build();
    }

    @Override
    List<UpdateRequest<PreallocatedFile>> getRequests()
    {
        List<UpdateRequest<PreallocatedFile>> result = new ArrayList<>(parts.size());
        for (PartInfo part : parts)
        {
            if (part.success)
            {
                continue;
            }

            // Pending parts are saved before they are enqueued, so a resumed start finds a JSON
            // entry for each unfinished part. Finished parts are skipped and add nothing to
            // totalLength.
            final String key = "part" + part.start;

            putStringPref(key, JSON.toJSONString(part));

            totalLength += part.length;

            result.add(createPartRequest(part.start, part));
        }

        // When every part is already done, nothing is enqueued and completion is reported here,
        // because RequestBatch.start returns early on an empty list.
        if (result.isEmpty())
        {
            onComplete();
        }

        return result;
    }

    void clearPrefs()
    {
        prefs.edit().clear().apply();
    }

    protected Boolean getBooleanPref(String key)
    {
        return prefs.getBoolean(key, false);
    }

    protected String getStringPref(String key)
    {
        return prefs.getString(key, "");
    }

    void onPartProgress(long bytesReaded)
    {
        long readed = downloaded.addAndGet(bytesReaded);
        // e.g. two pending 10 MiB parts give a totalLength of 20,971,520; after 5,242,880 bytes
        // the percentage is 25.
        final int percent = (int) (((float) readed / totalLength) * 100);
        // Only the thread that advances the percentage reports it.
        long last;
        do
        {
            last = lastPercent.get();
            if (percent <= last)
            {
                return;
            }
        }
        while (!lastPercent.compareAndSet(last, percent));

        if (null != listener)
        {
            ThreadUtils.main().post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onProgress(percent);

                    // Completion is signalled from the same posted runnable, right after the 100
                    // percent progress, so onFinish(true) follows the final onProgress.
                    if (percent == 100)
                    {
                        MultiPartDownloader.this.onComplete();
                    }
                }
            });
        }
    }

    protected void putBooleanPref(String key, Boolean value)
    {
        prefs.edit().putBoolean(key, value).apply();
    }

    protected void putStringPref(String key, String value)
    {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void start()
    {
        if (null != listener)
        {
            listener.onStart();
        }

        // Ceiling division of fileLength by the part size: e.g. 25 MiB gives (26,214,399 /
        // 10,485,760) + 1 = 3 parts, starting at 0, 10 MiB and 20 MiB.
        int count = (int) ((fileLength - 1) / PartInfo.PER_DOWN_LOAD_SIZE + 1);
        boolean isAlreadyDownload = getBooleanPref("isAlreadyDownload");

        parts = new ArrayList<>(count);
        // Resume from the saved part states only while the preallocated file is intact.
        if (isAlreadyDownload && file.exists() && file.length() == fileLength)
        {
            for (int i = 0; i < count; i++)
            {
                long start = i * PartInfo.PER_DOWN_LOAD_SIZE;
                String key = "part" + start;
                String jsonStr = getStringPref(key);

                // A part without saved JSON starts over with the default 10 MiB length.
                PartInfo part = TextUtils.isEmpty(jsonStr) ? PartInfo.createAt(start) :
                        JSON.parseObject(jsonStr, PartInfo.class);

                parts.add(part);
            }
        }
        else
        {
            try
            {
                // A fresh run sizes the file first so that every part can seek to its offset; if
                // that fails, the error is reported and no request is sent.
                PreallocatedFile.preallocate(file, fileLength);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                onError(e.getMessage());
                return;
            }

            for (int i = 0; i < count; i++)
            {
                PartInfo part = PartInfo.createAt(i * PartInfo.PER_DOWN_LOAD_SIZE);
                parts.add(part);
            }

            // Only the last part is trimmed: in the 25 MiB example it gets a length of 25 - 20 = 5
            // MiB.
            PartInfo part = parts.get(count - 1);
            part.length = fileLength - part.start;

            // Set only after preallocation succeeds, marking the saved part states as usable by
            // the next start.
            putBooleanPref("isAlreadyDownload", true);
        }

        super.start();
    }

    @Override
    public void stop()
    {
        super.stop();
    }

    /**
     * Per-part state saved as JSON under "part"+start; the public fields let fastjson write and
     * read it.
     */
    public static class PartInfo
    {
        public long start;
        public long length;
        public boolean success;

        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes per part, which is also the split unit used in
         * start.
         */
        public static final long PER_DOWN_LOAD_SIZE = 10 * 1024 * 1024;

        public static PartInfo createAt(long start)
        {
            return create(start, PER_DOWN_LOAD_SIZE, false);
        }

        public static PartInfo create(long start, long length, boolean isSuccess)
        {
            PartInfo result = new PartInfo();
            result.success = isSuccess;
            result.start = start;
            result.length = length;
            return result;
        }

        @Override
        public String toString()
        {
            return "PartDownloadResult{" +
                    "start=" + start +
                    ", length=" + length +
                    ", isSuccess=" + success +
                    '}';
        }
    }
}
