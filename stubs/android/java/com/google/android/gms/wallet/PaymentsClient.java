// Stand-in for Google Play services wallet / Google Pay (not available here): Google Pay is never ready and loads no payment data.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
  static final int API_UNAVAILABLE = 17;

  PaymentsClient() {
  }

  public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
    return Tasks.forResult(false);
  }

  public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
    return Tasks.forException(new ApiException(new Status(API_UNAVAILABLE, "Google Pay is not available")));
  }
}
