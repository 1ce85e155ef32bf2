/*
 * Supplies content URIs for capture files. It picks the public pictures directory when write
 * permission is granted and storage is mounted or shared, otherwise the app cache, and wraps the
 * file with FileProvider.
 */
package ru.tinkoff.tisdk.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import ru.talrifen.cards.CaptureUriProvider;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import ru.tinkoff.tisdk.R;

public class FileUriProvider implements CaptureUriProvider {

    public final Context context;

    public FileUriProvider(Context context) {
        this.context = context;
    }

    @Override
    public Uri getCaptureUri(String filename) {
        // Only a URI is built here; the file itself is not created.
        File outputFile = new File(getPicturesDir(), filename);
        return uriFromFile(outputFile);
    }

    // falls back to the app cache when external storage can't be used
    private File getPicturesDir() {
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isExternalStorageAvailable()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return context.getCacheDir();
    }

    private boolean isPermissionGranted(String permission) {
        int status = ContextCompat.checkSelfPermission(context, permission);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Shared storage counts as available here along with mounted storage.
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_SHARED.equals(state);
    }

    private Uri uriFromFile(File path) {
        // The authority comes from the fileProvider string resource. getUriForFile throws
        // IllegalArgumentException when no matching provider path covers the chosen directory.
        return FileProvider.getUriForFile(
                context, context.getString(R.string.fileProvider), path);
    }


}
