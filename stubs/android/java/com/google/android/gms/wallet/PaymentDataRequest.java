// Stand-in for Google Play services wallet / Google Pay (not available here): a payment request as JSON.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
  final String json;

  private PaymentDataRequest(String json) {
    this.json = json;
  }

  public static PaymentDataRequest fromJson(String json) {
    return new PaymentDataRequest(json);
  }
}
