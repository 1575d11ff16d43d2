/*
 * Wraps one log file, opened for reading and writing through a RandomAccessFile, and filters its
 * lines. open returns null when the file is missing or cannot be opened. readLines passes each
 * line that is a JSON object with non-empty "udid" and "client_type" strings to a LineListener.
 * close and delete release the handle.
 */
package com.calmebex.app.track;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import lib.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFile implements Closeable {
  public static final Charset CHARSET = StandardCharsets.UTF_8;

  public final File file;
  public RandomAccessFile raf;

  public static LogFile open(File target) {
    if (!target.exists()) {
      return null;
    }

    final LogFile logFile = new LogFile(target);
    boolean res = true;
    try {
      // Mode "rwd" opens the file for reading and writing and writes content updates to storage
      // synchronously.
      logFile.raf = new RandomAccessFile(logFile.file, "rwd");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      TrackAdmin.closeQuietly(logFile.raf);
      logFile.raf = null;
      res = false;
    }

    return res ? logFile : null;
  }

  public LogFile(File f) {
    this.file = f;
  }

  public void delete() {
    try {
      close();
    } finally {
      if (file != null && file.exists()) {
        file.delete();
      }
    }
  }

  @Override public void close() {
    TrackAdmin.closeQuietly(raf);
  }

  @Override public void finalize() throws Throwable {
    try {
      super.finalize();
    } finally {
      close();
    }
  }

  public void readLines(LineListener lineListener) throws IOException {
    // The length is taken once, and reading stops when the file pointer reaches it. With no handle
    // the length is -1, so the loop ends at once because -1 > -1 is false.
    final long sizeOfFile = isOpen() ? raf.length() : -1;

    for (boolean finished = !isOpen();
        sizeOfFile > (finished ? -1 : raf.getFilePointer());
        finished = !isOpen()
    ) {
      String line;
      // RandomAccessFile.readLine turns each byte into one char. Encoding back as ISO-8859-1
      // recovers the raw bytes, and decoding them as UTF-8 restores multi-byte characters.
      line = (isOpen() ? new String(raf.readLine().getBytes(StandardCharsets.ISO_8859_1), CHARSET) : "").trim();
      if (!StringUtils.isEmpty(line)) {
        // Lines that fail to parse, or that lack either field, never reach the listener.
        boolean jsonValid = false;
        try {
          final JSONObject e = new JSONObject(line);
          final String clientType = e.getString("client_type");
          final String udid = e.getString("udid");
          if (!StringUtils.isEmpty(udid) && !StringUtils.isEmpty(clientType))
            jsonValid = true;
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (jsonValid) {
          lineListener.onLine(line);
        }
      }
    }
  }

  public boolean isOpen() {
    return raf != null;
  }

  public interface LineListener {
    /**
     * 在文件打开期间，读取到合规数据行后调用此方法
     */
    void onLine(String line);
  }
}
