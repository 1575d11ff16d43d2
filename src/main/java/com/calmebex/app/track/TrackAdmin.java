/*
 * Moves tracking lines between memory, files under the track directory and a ReportCallback
 * uploader. TrackBuffer gathers text in a CharBuffer, and flush writes it to a new file on the
 * serial executor. If that write fails, the text is split into lines that AppendResultCallback
 * adds to the pending list. uploadPending sends the pending lines when there are any; otherwise it
 * reads the first log file that holds valid lines. upload joins the lines into one bracketed,
 * comma-separated string for the uploader.
 */
package com.calmebex.app.track;

import android.text.TextUtils;

import app.callbacks.Callback;
import app.callbacks.Task;
import app.task.SerialExecutor;

import app.tracking.ReportCallback;

import lib.core.StoragePaths;
import lib.core.utils.StringUtils;

import net.rallalin.ProgressListener;

import track.log.TrackLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackAdmin {
  /**
   * Directory holding one file per flushed batch; writeToFile writes there and fetchRemaining
   * reads there.
   */
  public static String logDir = StoragePaths.getFilesPath() + "/track";

  public static class SingletonHolder {
    public static final TrackAdmin INSTANCE = new TrackAdmin();
  }

  /**
   * Closes each non-null argument in turn; an IOException from one is printed and does not stop
   * the others.
   */
  public static void closeQuietly(Closeable... target) {
    if (target.length == 0)
      return;
    for (Closeable closeable : target) {
      if (closeable == null)
        continue;
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Lines whose write to disk failed; uploadPending copies and clears this list before sending.
   */
  public final ArrayList<String> pending = new ArrayList<>(20);

  public ReportCallback uploader;
  /**
   * Each TrackAdmin constructor replaces this static reference with a new buffer tied to that
   * instance.
   */
  public static TrackBuffer instance;

  public TrackAdmin() {
    instance = new TrackBuffer();
  }

  /**
   * When pending is empty, the file read runs on the serial executor and its result is uploaded
   * from the callback. Otherwise a copy is uploaded and pending is cleared at once, so lines added
   * meanwhile wait for the next call.
   */
  public void uploadPending() {
    if (StringUtils.isEmptyList(pending)) {
      SerialExecutor.getInstance().submit(new Task() {
        @Override public Object execute() {
          return fetchRemaining();
        }
      }, new Callback() {
        @Override public void callback(Object result) {
          if (result instanceof List) {
            final List list = (List) result;
            upload(list, new TrackUploadCallback(TrackAdmin.this, list));
          }
        }
      });
    } else {
      List list;
      if (StringUtils.isEmptyList(pending)) {
        list = Collections.emptyList();
      } else {
        list = (List) pending.clone();
      }
      pending.clear();
      upload(list, new TrackUploadCallback(this, list));
    }
  }

  /**
   * Returns the lines of the first readable file that yields any; with file A holding no valid
   * lines and file B holding three, the result is B's three. Each file read without error is
   * deleted before any upload, including ones that gave no lines. A file whose read throws is left
   * in place.
   */
  private List fetchRemaining() {
    final File dir = new File(logDir);
    final File[] files = dir.listFiles();

    if (StringUtils.isEmptyArray(files)) {
      return Collections.emptyList();
    }

    for (File f : files) {
      if (!f.exists() || !f.canRead()) {
        continue;
      }
      LogFile logFile = LogFile.open(f);
      List<String> list = null;
      try {
        if (logFile != null && logFile.isOpen()) {
          if (logFile.isOpen())
            logFile.raf.seek(0);
          list = new ArrayList<>();
          logFile.readLines(new ListLineCollector(TrackAdmin.this, list));
          logFile.delete();
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        list = null;
      } catch (IOException e) {
        e.printStackTrace();
        list = null;
      } finally {
        closeQuietly(logFile);
      }
      if (!StringUtils.isEmptyList(list)) {
        return list;
      }
    }

    return Collections.emptyList();
  }

  /**
   * Builds "[l1,l2,...]" by appending each line and a comma, then dropping the last comma; lines
   * {a} and {b} give "[{a},{b}]". Nothing is sent, and the callback is not called, when the list
   * is empty or no uploader is set.
   */
  public void upload(List<String> list, ProgressListener<?> callback) {
    if (StringUtils.isEmptyList(list)) {
      return;
    }
    if (uploader == null) {
      return;
    }
    StringBuilder track = new StringBuilder("[");
    for (String line : list) {
      track.append(line).append(",");
    }
    if (track.length() < 2) {
      callback.onValue(0, null);
      return;
    }
    track.deleteCharAt(track.length() - 1);
    track.append("]");
    uploader.report(track.toString(), callback);
    TrackLog.debug("TrackAdmin", "send upload track");
  }

  public class TrackBuffer {
    public final CharBuffer buffer = CharBuffer.allocate(10000);

    /**
     * flip sets the limit to the written length and the position to 0, so toString returns exactly
     * the written text. clear then readies the buffer for new writes even when that text was
     * empty.
     */
    public void flush() {
      if (buffer.position() > 0) {
        buffer.flip();
        String trackInfo = buffer.toString();
        if (!StringUtils.isEmpty(trackInfo)) {
          SerialExecutor.getInstance().submit(new WriteAndSplitTask(TrackBuffer.this, trackInfo),
              new AppendResultCallback(TrackBuffer.this));
        }
        buffer.clear();
      }
    }

    /**
     * Returns true only when the file opened and the content was written; empty content returns
     * false without creating a file. If the file was not created, LogFile.open returns null and
     * the result is false.
     */
    public static boolean writeToFile(TrackBuffer trackBuffer, String content) {
      if (TextUtils.isEmpty(content))
        return false;
      boolean written = false;
      // The file is named by the current milliseconds, moving on to the next free number when that
      // name is taken, so each write gets its own file.
      long stamp = System.currentTimeMillis();
      File target = new File(logDir, Long.toString(stamp));
      while (target.exists()) {
        target = new File(logDir, Long.toString(++stamp));
      }
      if (!target.exists()) {
        // result is not used
        target.getParentFile().exists();
        try {
          target.createNewFile();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      LogFile logFile = LogFile.open(target);
      try {
        if (logFile != null && logFile.isOpen()) {
          if (logFile.isOpen()) {
            logFile.raf.seek(0);
            logFile.raf.write(content.getBytes(LogFile.CHARSET));
          }
          written = true;
        }

      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        closeQuietly(logFile);
      }
      return written;
    }

    // The TrackAdmin this buffer belongs to
    public TrackAdmin getAdmin() {
      return TrackAdmin.this;
    }
  }
}
