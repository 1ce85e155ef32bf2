/*
 * Runs one runtime-permission request at a time for a single activity and reports a
 * PermissionState per permission to an observer. A caller builds a request with
 * configureRequestOf. PermissionRequestBuilder.request hands it back to requestPermissions, which
 * records each permission's current state and asks the system only for those not yet granted. The
 * activity must forward its permission-result callback to processResult, which updates the states,
 * marks the permissions as requested in shared preferences and delivers. Results always reach the
 * observer through a main-looper handler, and the pending map is cleared first so the next request
 * can start.
 */
package ru.talrifen.mcp.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

	private final static int PERMISSION_REQUEST_CODE = 15;
	private static final String PREFS_FILENAME = "permissions_preferences";
	private static final int MESSAGE_RESULT = 0;

	private final Activity activity;
	/**
	 * Non-null only while a request is pending; it maps each permission of that request to its
	 * state and also blocks a second request.
	 */
	private Map<String, PermissionState> requestedPermissions;
	private final PermissionsHandler handler;
	private PermissionObserver strongObserver;
	/**
	 * Each request sets only one of strongObserver or weakObserver; if the weakly held observer is
	 * collected first, its result is dropped.
	 */
	private WeakReference<PermissionObserver> weakObserver;

	/**
	 * Throws unless the fragment's activity implements PermissionProvider; returns that activity's
	 * shared helper.
	 */
	public static PermissionHelper obtain (Fragment fragment) {
		if (fragment.getActivity() == null || !(fragment.getActivity() instanceof PermissionProvider))
			throw new IllegalStateException("Host activity should not be null and implement PermissionProvider");
		return ((PermissionProvider) fragment.getActivity()).getPermissionHelper();
	}

	public static boolean isGranted (Context context, String permission) {
		boolean granted = true;
		try {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		} catch (RuntimeException ignored) {
			// If the check throws, the permission counts as granted below API 23 and as denied
			// from API 23 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) granted = false;
		}
		return granted;
	}

	public static void openAppSystemSettings (Context context) {
		// Opens this package's app-details screen in system settings, where the user can grant a
		// permission the system prompt no longer offers.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		context.startActivity(intent);
	}

	private static void checkPermissionProvided (String thePermission) {
		if(TextUtils.isEmpty(thePermission)) throw new IllegalArgumentException("Empty permission passed");
	}

	public PermissionHelper (Activity activity) {
		if (activity == null) throw new IllegalArgumentException("Activity cannot be null");
		this.activity = activity;
		this.handler = new PermissionsHandler(this);
	}

	public boolean isGranted (String permission) {
		return isGranted(activity, permission);
	}

	public PermissionRequestBuilder configureRequestOf (String... permissions) {
		if (permissions == null || permissions.length == 0)
			throw new IllegalArgumentException("Permissions are not specified");
		return new PermissionRequestBuilder(this, Arrays.asList(permissions));
	}

	void requestPermissions (PermissionRequestBuilder builder) {
		// A new request is refused until deliverResult has cleared the map of the previous one.
		if (requestedPermissions != null)
			throw new IllegalStateException("Unable to proceed more than one permissions request at a time. Call PermissionHelper#processResult first");

		final List<String> permissions = builder.getPermissions();
		// A strong reference keeps the observer alive until delivery, when the handler clears it.
		if (builder.isUseStrongObserver()) strongObserver = getObserver(builder);
		else weakObserver = new WeakReference<>(getObserver(builder));

		requestedPermissions = new HashMap<>(permissions.size());

		List<String> newPermissions = new ArrayList<>();
		for (String thePermission : permissions) {
			checkPermissionProvided(thePermission);
			boolean granted = isGranted(thePermission);
			if (granted) {
				// Already granted: reported as granted, unchanged, and not sent to the system.
				requestedPermissions.put(thePermission, new PermissionState(true, false, false));
			} else {
				requestedPermissions.put(thePermission, new PermissionState());
				// With doNotRequestIfAlreadyDid, a denied permission that was asked for before is
				// left out of the system request. It is still reported, as not granted with
				// systemDialogAvailable false.
				if (builder.isDoNotRequestIfAlreadyDid() && isEverRequested(thePermission)) continue;
				newPermissions.add(thePermission);
			}
		}
		// Example: a request for CAMERA and RECEIVE_SMS with CAMERA already granted sends only
		// RECEIVE_SMS to the system. If both are granted, deliverResult runs with no system call.
		if (newPermissions.size() > 0) {
			ActivityCompat.requestPermissions(activity, newPermissions.toArray(new String[newPermissions.size()]), PERMISSION_REQUEST_CODE);
		} else deliverResult();
	}

	/**
	 * Without an explicit observer the host activity is used, and it must implement
	 * PermissionObserver.
	 */
	private PermissionObserver getObserver (PermissionRequestBuilder builder) {
		PermissionObserver activity;
		if (builder.getObserver() == null) {
			if(!(this.activity instanceof PermissionObserver))
				throw new IllegalStateException(
						"Hosting activity is not a PermissionObserver. Implement in or provide another weakObserver using requestPermissions(boolean, PermissionObserver, permissions)");
			activity = (PermissionObserver) this.activity;
		} else {
			activity = builder.getObserver();
		}
		return activity;
	}

	public void processResult (String[] returnedPermissions, int[] grantResults) {
		// A result that arrives when no request is pending is ignored.
		if (requestedPermissions == null) return;
		// Android passes empty arrays when the request interaction is interrupted; the pending
		// request is dropped and no observer is notified.
		if (returnedPermissions != null && returnedPermissions.length == 0 && grantResults != null && grantResults.length == 0) {
			requestedPermissions = null;
			strongObserver = null;
			return;
		}
		if(returnedPermissions == null || returnedPermissions.length < 1 || grantResults == null || grantResults.length != returnedPermissions.length)
			throw new IllegalArgumentException("Malformed parameters. Use this method inside Activity#OnRequestPermissionsResultCallback only");
		SharedPreferences.Editor preferences = getPreferences().edit();
		for (int i = 0; i < returnedPermissions.length; i++) {
			String permission = returnedPermissions[i];
			// Each returned permission is stored as ever requested, which isEverRequested reads
			// back.
			preferences.putBoolean(permission, true);
			PermissionState state = requestedPermissions.get(permission);
			if (state == null)
				throw new IllegalStateException("Proceeding permission that wasn't requested this time");

			boolean granted =  grantResults[i] == PackageManager.PERMISSION_GRANTED;
			// Example: a state created as not granted that comes back PERMISSION_GRANTED gets
			// valueChanged true; if it is denied again, valueChanged stays false.
			if (granted != state.isGranted()) state.setValueChanged(true);

			if (!granted) {
				// For instance, this is false once the user has chosen not to be asked again,
				// which makes the dialog send the user to settings instead.
				boolean isSystemDialogAvailable = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
				state.setSystemDialogAvailable(isSystemDialogAvailable);
			}
			state.setGranted(granted);
		}
		preferences.apply();
		deliverResult();
	}

	public Activity getActivity () {
		return activity;
	}

	public boolean isEverRequested (String permission) {
		checkPermissionProvided(permission);
		return getPreferences().getBoolean(permission, false);
	}

	/**
	 * If the permission is already granted, the action runs at once. Otherwise the permission is
	 * requested with a strongly held observer. On denial, the explanation dialog reuses that
	 * observer, so a grant after pressing allow still runs the action.
	 */
	public void ensurePermission (final MCPPermission permission, final Runnable action) {
		if (isGranted(permission.getSystemPermission())) action.run();
		else {
			configureRequestOf(permission.getSystemPermission()).setObserver(new PermissionObserver() {
				@Override public void onPermissionsResult (Map<String, PermissionState> results) {
					PermissionState state = results.get(permission.getSystemPermission());
					if(state.isGranted()) action.run();
					else PermissionDialogHelper.createDialog(permission, state, PermissionHelper.this, this, false).show();
				}
			}).setUseStrongObserver(true).request();
		}
	}

	private void deliverResult () {
		// The map is copied before the field is cleared, so the observer gets its own map and can
		// start a new request from its callback.
		final Map<String, PermissionState> result = new HashMap<>(requestedPermissions);
		requestedPermissions = null;
		// Posting to the main-looper handler makes delivery asynchronous, even when no system
		// prompt was shown.
		Message.obtain(handler, MESSAGE_RESULT, result).sendToTarget();
	}

	private SharedPreferences getPreferences () {
		return activity.getSharedPreferences(PREFS_FILENAME, Activity.MODE_PRIVATE);
	}

	private static class PermissionsHandler extends Handler {
		private final PermissionHelper permissionHelper;

		public PermissionsHandler (PermissionHelper permissionHelper) {
			super(Looper.getMainLooper());
			this.permissionHelper = permissionHelper;
		}

		@Override
		public void handleMessage (Message msg) {
			// The handler prefers the strong observer and clears it only when it delivers; a
			// message with no reachable observer is dropped.
			PermissionObserver observer = permissionHelper.strongObserver;
			if (observer == null && permissionHelper.weakObserver != null)
				observer = permissionHelper.weakObserver.get();
			if (observer != null && msg.what == MESSAGE_RESULT) {
				permissionHelper.strongObserver = null;
				observer.onPermissionsResult((Map<String, PermissionState>) msg.obj);
			}
		}
	}
}
