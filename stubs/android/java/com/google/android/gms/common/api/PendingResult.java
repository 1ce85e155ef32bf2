// Stand-in for Google Play services' PendingResult (not served): holds a result that is already
// there and hands it to the callback at once.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
  private final R result;

  public PendingResult(R result) {
    this.result = result;
  }

  public void setResultCallback(ResultCallback<R> callback) {
    callback.onResult(result);
  }

  /**
   * The timeout is ignored and the result arrives at once.
   */
  public void setResultCallback(ResultCallback<R> callback, long time, TimeUnit unit) {
    callback.onResult(result);
  }
}
