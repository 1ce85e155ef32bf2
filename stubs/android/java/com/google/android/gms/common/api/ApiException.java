// Stand-in for Google Play services common API (not available here): a failed call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  private final Status status;

  public ApiException(Status status) {
    super(status.getStatusCode() + ": " + status.getStatusMessage());
    this.status = status;
  }

  public int getStatusCode() {
    return status.getStatusCode();
  }
}
