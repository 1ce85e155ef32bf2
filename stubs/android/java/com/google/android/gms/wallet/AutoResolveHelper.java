// Stand-in for Google Play services wallet / Google Pay (not available here): loaded payment data open a stand-in Google Pay sheet for result, whose intent carries them back; a failed task opens nothing.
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
    TResult result = task.getException() == null ? task.getResult(RuntimeException.class) : null;
    // Only PaymentData opens a sheet; Google's helper also returns failures as RESULT_ERROR.
    if (result instanceof PaymentData) {
      Intent sheet = new Intent().setPackage("com.google.android.gms")
          .putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) result).toJson());
      activity.startActivityForResult(sheet, requestCode);
    }
  }

  public static Status getStatusFromIntent(Intent data) {
    if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
      return null;
    }
    return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
  }
}
