/*
 * Reacts to instance ID token refreshes by starting the registration service's token update with
 * its flag set to true.
 */
package com.zalmelio.android;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PushInstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		PushRegistrationIntentService.startUpdateToken(this, true);
	}
}
