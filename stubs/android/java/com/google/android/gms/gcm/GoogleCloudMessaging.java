// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served): the scope name the
// MFMS push client (com.zalmelio.android) asks InstanceID for a token with.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
  public static final String INSTANCE_ID_SCOPE = "GCM";
}
