/*
 * Runs as an Android JobService that uploads tracking lines stored as files in the directory named
 * by the job's "logFile" extra. The directory is listed on the serial executor, up to four of its
 * files are read, and each non-empty batch of valid lines goes to TrackAdmin for upload with a
 * FileUploadCallback. pendingCount counts the uploads started. In the callback, the job finishes
 * at once when the directory had no files; otherwise a DelayedServiceTask is posted to run 15
 * minutes later.
 */
package com.calmebex.app.track;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.BaseBundle;

import androidx.core.util.Pair;

import app.callbacks.Callback;
import app.callbacks.Task;
import app.task.AppExecutor;
import app.task.SerialExecutor;

import lib.core.utils.StringUtils;

import upload.DelayedServiceTask;
import upload.FileUploadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JobSchedulerService extends JobService {
  public static final int START_INDEX = 0;
  public JobParameters jobParams;
  public AtomicInteger pendingCount;
  public boolean callbackReceived = false;

  public static boolean setCallbackReceived(JobSchedulerService service, boolean received) {
    service.callbackReceived = received;
    return received;
  }

  /**
   * Returning true tells the system that the work continues on another thread, so jobFinished must
   * be called later. An empty path returns false and ends the job with no work done.
   */
  @Override public boolean onStartJob(final JobParameters params) {
    pendingCount = new AtomicInteger(0);
    jobParams = params;
    final BaseBundle extras = params.getExtras();
    final String path = extras.getString("logFile");

    if (StringUtils.isEmpty(path))
      return false;
    SerialExecutor.getInstance().submit(new Task() {
      @Override public Object execute() {
        final File file = new File(path);
        final File[] files = file.listFiles();
        if (StringUtils.isEmptyArray(files)) {
          return false;
        }
        processFiles(files, START_INDEX);
        return true;
      }
    }, new Callback() {
      @Override public void callback(Object result) {
        setCallbackReceived(JobSchedulerService.this, true);
        final boolean hasFiles = (boolean) result;
        if (!hasFiles) {
          jobFinished(params, false);
        } else {
          // 900000 ms is 15 minutes; jobFinished is not called on this branch.
          AppExecutor.getInstance().postDelayed(new DelayedServiceTask(JobSchedulerService.this), 900000L);
        }
      }
    });
    return true;
  }

  /**
   * Returning false asks the system not to reschedule the job when it is stopped.
   */
  @Override public boolean onStopJob(JobParameters params) {
    return false;
  }

  /**
   * Recurses over the array from startIndex and stops after index 3, so at most four files are
   * read per run; with ten files only files[0] to files[3] are handled. A file with no valid
   * lines, or one that fails to read, is closed and skipped. A file with lines stays open, and its
   * LogFile goes to the upload callback together with the lines.
   */
  public final void processFiles(File[] files, int startIndex) {
    if (startIndex >= files.length || startIndex > 3) {
      return;
    }
    final File file = files[startIndex];
    LogFile logFile = LogFile.open(file);
    Pair<LogFile, List<String>> result = null;
    if (logFile != null && logFile.isOpen()) {
      try {
        final List<String> lines = new ArrayList<>();
        logFile.readLines(new LineCollector(this, lines));
        if (StringUtils.isEmptyList(lines)) {
          TrackAdmin.closeQuietly(logFile);
        } else {
          result = new Pair<>(logFile, lines);
        }
      } catch (IOException e) {
        e.printStackTrace();
        TrackAdmin.closeQuietly(logFile);
      }
    }
    if (result != null) {
      pendingCount.incrementAndGet();
      TrackAdmin.SingletonHolder.INSTANCE.upload(result.second, new FileUploadCallback(this, result));
    }
    processFiles(files, startIndex + 1);
  }
}
