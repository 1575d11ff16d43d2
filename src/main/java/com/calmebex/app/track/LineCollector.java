/*
 * Appends each accepted line to the caller's own list, where the caller reads the results.
 */
package com.calmebex.app.track;

import java.util.List;

public class LineCollector implements LogFile.LineListener {
  public final List lines;

  public LineCollector(JobSchedulerService jobSchedulerService, List lines) {
    this.lines = lines;
  }

  @Override public void onLine(String line) {
    lines.add(line);
  }
}
