/*
 * Takes a background task's result. A List of lines is appended to the owning TrackAdmin's pending
 * list, where a later uploadPending call sends it; null or any other result is ignored.
 */
package com.calmebex.app.track;

import java.util.List;

import app.callbacks.Callback;

public class AppendResultCallback implements Callback {
  public final TrackAdmin.TrackBuffer buffer;

  public AppendResultCallback(TrackAdmin.TrackBuffer trackBuffer) {
      this.buffer = trackBuffer;
  }

  @Override
  public void callback(Object result) {
    if (result instanceof List) {
      buffer.getAdmin().pending.addAll((List<String>) result);
    }
  }
}
