/*
 * Downloads one URL into one local file as a one-request batch. The constructor builds a GET
 * UpdateRequest whose parser preallocates the destination to the response's content length and
 * streams the body into it from offset 0. Its progress listener turns byte deltas into whole
 * percentages. The DownloadCallback hears onStart when the task starts, then onFinish with the
 * file's absolute path on success or with the failure message.
 */
package app.download;

import com.calmebex.update.DownloadCallback;
import com.calmebex.update.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class FileDownloadTask extends RequestBatch<PreallocatedFile>
{
    private final File file;
    private final DownloadCallback listener;
    private final UpdateRequest<PreallocatedFile> request;

    FileDownloadTask(String url, String destPath, DownloadCallback listener)
    {
        this.file = new File(destPath);
        this.listener = listener;

        final FileDownloadTask self = this;

        request = new UpdateRequest.RequestBuilder(url).setMethod("0").
                setProgressListener(new ProgressListener()
                    {
                        private int lastPercent;
                        private long bytesRead;

                        @Override
                        public long getProgressInterval()
                        {
                            return -1;
                        }

                        private void notifyPercent(int percent)
                        {
                            self.listener.onProgress(percent);
                        }

                        @Override
                        public void onProgress(long totalToRead, long bytesRefer)
                        {
                            // bytesRefer is treated as a delta and summed; e.g. a total of
                            // 2,000,000 with 1,050,000 read so far gives (1,050,000 / 2,000,000) *
                            // 100 = 52.
                            bytesRead += bytesRefer;
                            int percent = (int) (((float) bytesRead / totalToRead) * 100);
                            // Only strictly higher percentages are reported, so chunks that stay
                            // within the same percent are dropped, and 0 is never reported because
                            // lastPercent starts at 0.
                            if (percent <= lastPercent)
                            {
                                return;
                            }

                            lastPercent = percent;

                            if (null != listener)
                            {
                                // The percentage is delivered through ThreadUtils.main() instead
                                // of on the thread that reports the bytes.
                                ThreadUtils.main().post(() -> notifyPercent(percent));
                            }
                        }
                    }).
                    setCallbacks(new ResultCallback<PreallocatedFile>() {
                       @Override
                       public void onFailure(int code, Object tag, String message)
                       {
                            super.onFailure(code, tag, message);
                            self.listener.onFinish(false, message);
                       }

                       @Override
                       public void onSuccess(Object tag, PreallocatedFile result)
                       {
                            super.onSuccess(tag, result);
                            self.listener.onFinish(true, self.file.getAbsolutePath());
                       }
                    }, response -> self.downloadToFile(response)).build();
    }

    /**
     * Preallocates the file to the content length, then writes the body from offset 0. If
     * writeFrom returns false because the file could not be opened, this returns null, and
     * UpdateRequest.parseResponse reports that as a failure instead of calling onSuccess.
     */
    private PreallocatedFile downloadToFile(ResponseBody response) throws IOException
    {
        PreallocatedFile.preallocate(file, response.contentLength());
        PreallocatedFile preallocatedFile = new PreallocatedFile(file, 0, response.contentLength());
        return preallocatedFile.writeFrom(response.byteStream()) ? preallocatedFile : null;
    }

    @Override
    List<UpdateRequest<PreallocatedFile>> getRequests()
    {
        return Collections.singletonList(request);
    }

    @Override
    public void start()
    {
        // super.start enqueues the single request; only after that is onStart reported to the
        // listener.
        super.start();

        if (null != listener)
        {
            listener.onStart();
        }
    }
}
