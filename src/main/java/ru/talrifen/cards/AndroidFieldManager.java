/*
 * Gives fields the activity as context, plus a helper for permission checks and a settings dialog.
 * The helper's check is true when a permission is not granted and the system would show no
 * rationale; the dialog then offers the app's details settings page.
 */
package ru.talrifen.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A field manager on an activity: fields read its context and ask it about permissions.
 */
public class AndroidFieldManager implements FieldManager {

    public final Context context;

    public final PermissionHelper permissionHelper;

    public AndroidFieldManager(Activity activity) {
        this.context = activity;
        this.permissionHelper = new PermissionHelper(activity);
    }

    /**
     * For a permission the user refused with "never ask again": sends the user to the app's settings.
     */
    public static class PermissionHelper {

        public final Activity activity;

        public PermissionHelper(Activity activity) {
            this.activity = activity;
        }

        public boolean shouldShowManualPermissionSettingDialog(String permission) {
            // shouldShowRequestPermissionRationale is also false for a permission that was never
            // requested, so such a permission makes this return true as well.
            return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        public void showManualPermissionSettingDialog(String title, String message) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
