/*
 * Derives a device identifier as a hex SHA-1 digest. The source is ANDROID_ID, or the telephony
 * device ID when ANDROID_ID equals one fixed value, and the app's package name is hashed in as
 * well when it is available. Returns null when the telephony branch finds no manager or no device
 * ID.
 */
package com.zalmelio.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUidGenerator {
	private static final String TAG = "DeviceUidGenerator";

	public static String getDeviceUid(Context context) {

		if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
			Log.d(TAG, "Generating device UID");
		}

		String deviceUid = null;

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Any ANDROID_ID other than this fixed value becomes the hash source; only that value
		// sends control to the telephony branch.
		if (!"9774d56d682e549c".equals(androidId)) {
			
			// obtain package name
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			if (applicationInfo != null) {
				// Hashing the package name in means that the same device yields a different UID
				// for each app.
				deviceUid = hash(androidId, applicationInfo.packageName);
			} else {
				deviceUid = hash(androidId);

				if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
					Log.d(TAG, "Generated device UID: " + deviceUid);
				}
			}
		} else {
			final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			if (telephonyManager != null) {
				final String imei = telephonyManager.getDeviceId();
				// A null device ID leaves deviceUid null, so the caller gets null back.
				if (imei != null) {

					// obtain package name
					ApplicationInfo applicationInfo = context.getApplicationInfo();
					if (applicationInfo != null) {
						deviceUid = hash(imei, applicationInfo.packageName);
					} else {
						deviceUid = hash(imei);

						if (PreferencesStore.getInstance(context).isLoggingEnabled()) {
							Log.d(TAG, "Generated device UID: " + deviceUid);
						}
					}
				}
			}
		}

		return deviceUid;
	}

	/**
	 * Feeds each string's bytes, in the default charset, into one SHA-1 digest in argument order,
	 * so hash(a, b) is the digest of a followed by b. The digest is read as a signed BigInteger
	 * and printed in base 16. For example, a first byte of 0x00 is dropped from the text, leaving
	 * fewer than 40 digits, and a first byte of 0x80 or more gives a leading minus sign.
	 */
	private static String hash(String... strings) {

		String hashedString;

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");

			for (String string : strings) {
				messageDigest.update(string.getBytes());
			}

			byte[] bytes = messageDigest.digest();
			BigInteger hash = new BigInteger(bytes);
			hashedString = hash.toString(16);
		} catch (NoSuchAlgorithmException e) {

			throw new RuntimeException(e);
		}

		return hashedString;
	}
}
