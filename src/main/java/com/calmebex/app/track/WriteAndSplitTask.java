/*
 * Writes the content to a new log file. Success returns null; failure returns the content split on
 * "\t\n", so "a\t\nb" gives [a, b], which AppendResultCallback then queues in pending.
 */
package com.calmebex.app.track;

import java.util.Arrays;

import app.callbacks.Task;

public class WriteAndSplitTask implements Task {
  public final TrackAdmin.TrackBuffer buffer;
  public final String content;

  public WriteAndSplitTask(TrackAdmin.TrackBuffer trackBuffer, String content) {
      this.buffer = trackBuffer;
      this.content = content;
  }

  @Override
  public Object execute() {
    if (TrackAdmin.TrackBuffer.writeToFile(buffer, content)) {
      return null;
    } else {
      final String[] split = content.split("\t\n");
      return Arrays.asList(split);
    }
  }
}
