// Stand-in for Google Play Instant's PackageManagerCompat (com.google.android.gms.instantapps, not served on Maven Central): the installed app is no instant app; its cookie lives for the process.
package com.google.android.gms.instantapps;

public final class PackageManagerCompat {
    private byte[] cookie;

    PackageManagerCompat() {
    }

    public boolean isInstantApp() {
        return false;
    }

    public synchronized byte[] getInstantAppCookie() {
        return cookie;
    }

    public synchronized boolean setInstantAppCookie(byte[] cookie) {
        this.cookie = cookie;
        return true;
    }
}
