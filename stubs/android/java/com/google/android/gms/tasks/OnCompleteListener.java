// Stand-in for Google Play services tasks (not available here): completion listener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}
