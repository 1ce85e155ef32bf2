// Stand-in for Google Play services wallet / Google Pay (not available here): Google Pay is not ready and loads no payment data, unless a test sets it ready with a token.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
  static final int API_UNAVAILABLE = 17;

  private static volatile String tokenForTest;

  PaymentsClient() {
  }

  /** Test hook: Google Pay is ready and its payment data carry this token; null (the default) makes it not ready again. */
  public static void setReadyForTest(String token) {
    tokenForTest = token;
  }

  public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
    return Tasks.forResult(tokenForTest != null);
  }

  /**
   * Ignores the request; the fixed JSON carries only the test token.
   */
  public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
    String token = tokenForTest;
    if (token == null) {
      return Tasks.forException(new ApiException(new Status(API_UNAVAILABLE, "Google Pay is not available")));
    }
    try {
      JSONObject tokenization = new JSONObject().put("type", "DIRECT").put("token", token);
      JSONObject method = new JSONObject().put("type", "CARD").put("tokenizationData", tokenization);
      return Tasks.forResult(new PaymentData(new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
          .put("paymentMethodData", method).toString()));
    } catch (JSONException e) {
      return Tasks.forException(e);
    }
  }
}
