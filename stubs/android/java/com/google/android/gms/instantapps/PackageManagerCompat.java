// Stand-in for Google Play Instant's PackageManagerCompat (com.google.android.gms.instantapps, not served on Maven Central): an installed app that never ran as an instant app finds no cookie.
package com.google.android.gms.instantapps;

public final class PackageManagerCompat {
    private byte[] cookie;

    PackageManagerCompat() {
    }

    public byte[] getInstantAppCookie() {
        return cookie;
    }

    public boolean setInstantAppCookie(byte[] cookie) {
        this.cookie = cookie;
        return true;
    }
}
