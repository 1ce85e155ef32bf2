// Stand-in for Google Play services' Result (not served): what a PendingResult delivers.
package com.google.android.gms.common.api;

/**
 * Declares no getStatus, unlike Play services' Result.
 */
public interface Result {
}
