package upload;

import androidx.core.util.Pair;

import com.calmebex.app.track.JobSchedulerService;
import com.calmebex.app.track.LogFile;

import java.util.List;

import net.rallalin.ProgressListener;

/**
 * Listens to the upload of one log file's lines for the upload job. The file is deleted once its
 * lines were taken (onValue); after a failure (onEvent) it stays on disk for a later run. Either
 * way the request ends with onError(taskId), which closes the file and counts the upload done.
 */
public class FileUploadCallback implements ProgressListener<Object> {
    public final JobSchedulerService service;
    public final Pair<LogFile, List<String>> upload;

    public FileUploadCallback(JobSchedulerService service, Pair<LogFile, List<String>> upload) {
        this.service = service;
        this.upload = upload;
    }

    @Override
    public void onStart(int taskId) {
    }

    @Override
    public void onStatus(long current, long total, boolean stale) {
    }

    @Override
    public void onValue(int taskId, Object value) {
        upload.first.delete();
    }

    @Override
    public void onResult(Object status) {
    }

    @Override
    public void onError(int taskId) {
        upload.first.close();
        service.pendingCount.decrementAndGet();
    }

    @Override
    public void onEvent(int event, int subtask, String msg, Object obj) {
    }
}
