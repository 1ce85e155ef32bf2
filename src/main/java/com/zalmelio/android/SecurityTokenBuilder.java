/*
 * Builds a token by joining the device uid, registration id, optional user hash and optional
 * location with pipes, then Base64-encoding the result. The with methods set fields and return the
 * builder for chaining. build first checks the two required ids and throws TokenException with a
 * cause code when either is null or empty. equals compares the fields build reads. hashCode leaves
 * out the location, which still gives equal builders equal hashes.
 */
package com.zalmelio.android;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.zalmelio.android.exception.TokenException;

import java.util.Locale;

/**
 * Builds the push client's security token from the device's id, its GCM registration id, the
 * user's security hash and, when known, its location. Two builders are equal when they would build
 * the same token.
 */
public class SecurityTokenBuilder {

    private Context context;
    private Location location;
    private String deviceUid;
    private String registrationId;
    private String userSecurityHash;

    public SecurityTokenBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    public SecurityTokenBuilder withLocation(Location location) {
        this.location = location;
        return this;
    }

    public SecurityTokenBuilder withDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
        return this;
    }

    public SecurityTokenBuilder withRegistrationId(String registrationId) {
        this.registrationId = registrationId;
        return this;
    }

    public SecurityTokenBuilder withUserSecurityHash(String userSecurityHash) {
        this.userSecurityHash = userSecurityHash;
        return this;
    }

    public String build() throws TokenException {
        if (TextUtils.isEmpty(deviceUid)) {
            throw new TokenException("NO_DEVICE_UID");
        }
        if (TextUtils.isEmpty(registrationId)) {
            throw new TokenException("NO_REGISTRATION_ID");
        }
        // Example: uid d1, id r1, no hash and location 55.75, 37.62 give
        // d1|r1||55.750000,37.620000 before encoding. A null hash becomes an empty field, not the
        // text null.
        StringBuilder token = new StringBuilder()
                .append(deviceUid).append('|')
                .append(registrationId).append('|')
                .append(userSecurityHash == null ? "" : userSecurityHash);
        if (location != null) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale; the
            // coordinates are rounded to six decimals.
            token.append('|').append(String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude()));
        }
        // NO_WRAP keeps the encoded token on one line with no newline characters.
        return Base64.encodeToString(token.toString().getBytes(), Base64.NO_WRAP);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SecurityTokenBuilder)) {
            return false;
        }
        SecurityTokenBuilder other = (SecurityTokenBuilder) o;
        // Locations are compared only by latitude and longitude, the two values build reads; other
        // Location fields are ignored.
        return TextUtils.equals(deviceUid, other.deviceUid)
                && TextUtils.equals(registrationId, other.registrationId)
                && TextUtils.equals(userSecurityHash, other.userSecurityHash)
                && (location == null ? other.location == null
                : other.location != null && location.getLatitude() == other.location.getLatitude()
                && location.getLongitude() == other.location.getLongitude());
    }

    @Override
    public int hashCode() {
        // Dropping the location is allowed here: builders that are equal by equals have equal ids
        // and hash, so they still get equal hash codes.
        return (deviceUid + "|" + registrationId + "|" + userSecurityHash).hashCode();
    }
}
