/*
 * Collects each accepted line into the caller's list, as TrackAdmin's file reads require.
 */
package com.calmebex.app.track;

import java.util.List;

public class ListLineCollector implements LogFile.LineListener {
  public final List lines;

  public ListLineCollector(TrackAdmin trackAdmin, List lines) {
    this.lines = lines;
  }

  @Override public void onLine(String line) {
    lines.add(line);
  }
}
