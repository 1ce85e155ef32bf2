// Stand-in for Google Play services wallet / Google Pay (not available here): nothing to resolve; a result comes only from a test's own onActivityResult.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
  public static final int RESULT_ERROR = 1;
  public static final String EXTRA_STATUS_CODE = "statusCode";
  public static final String EXTRA_STATUS_MESSAGE = "statusMessage";

  private AutoResolveHelper() {
  }

  public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
  }

  public static Status getStatusFromIntent(Intent data) {
    if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
      return null;
    }
    return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
  }
}
