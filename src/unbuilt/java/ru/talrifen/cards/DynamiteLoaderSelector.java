/*
 * Records a local version from a(context, str) and a remote version from a(context, str, true).
 * Selection is 0 when both are 0, 1 when the remote version is at least the local one, and -1
 * otherwise.
 */
package ru.talrifen.cards;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteLoaderSelector implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.a(context, str);
        int remoteVersion = versions.a(context, str, true);
        result.remoteVersion = remoteVersion;
        int localVersion = result.localVersion;
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0;
        } else if (remoteVersion >= localVersion) {
            result.selection = 1;
        } else {
            result.selection = -1;
        }
        return result;
    }
}
