// Stand-in for Google Play services common API (not available here): a call's status code and message.
package com.google.android.gms.common.api;

/**
 * This Status is no Result, unlike Play services'.
 */
public final class Status {
  public static final Status RESULT_SUCCESS = new Status(0, null);

  private final int statusCode;
  private final String statusMessage;

  public Status(int statusCode, String statusMessage) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  public boolean isSuccess() {
    return statusCode <= 0;
  }
}
