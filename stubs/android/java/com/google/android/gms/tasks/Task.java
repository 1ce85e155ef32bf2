// Stand-in for Google Play services tasks (not available here): an already finished task with a result or an exception.
package com.google.android.gms.tasks;

public class Task<TResult> {
  private final TResult result;
  private final Exception exception;

  Task(TResult result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    listener.onComplete(this);
    return this;
  }

  public Exception getException() {
    return exception;
  }

  public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
    if (exception != null) {
      if (exceptionType.isInstance(exception)) {
        throw exceptionType.cast(exception);
      }
      // A plain RuntimeException here, not Play services' RuntimeExecutionException.
      throw new RuntimeException(exception);
    }
    return result;
  }
}
