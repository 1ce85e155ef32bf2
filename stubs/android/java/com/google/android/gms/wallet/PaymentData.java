// Stand-in for Google Play services wallet / Google Pay (not available here): the payment data a result Intent carries as JSON.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
  public static final String EXTRA_PAYMENT_DATA = "paymentData";

  private final String json;

  PaymentData(String json) {
    this.json = json;
  }

  public static PaymentData getFromIntent(Intent data) {
    String json = data.getStringExtra(EXTRA_PAYMENT_DATA);
    return json == null ? null : new PaymentData(json);
  }

  public String toJson() {
    return json;
  }
}
