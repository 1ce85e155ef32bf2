/*
 * Requests RECEIVE_SMS with a strongly held observer and runs the action once the permission is
 * granted. On denial it shows the explanation dialog; pressing allow asks again with the same
 * observer.
 */
package ru.talrifen.mcp.util.permissions;

import android.content.DialogInterface;

import java.util.Map;

public class SmsPermissionManager {
    public static void requestPermissionSmsReceive(final PermissionHelper permissionHelper, final Runnable action, final boolean actionIfCancel) {
        permissionHelper.configureRequestOf(MCPPermission.READ_SMS_CODE.getSystemPermission()).setObserver(new PermissionObserver() {
            @Override
            public void onPermissionsResult(Map<String, PermissionState> permissions) {
                final PermissionState permissionState = permissions.get(MCPPermission.READ_SMS_CODE.getSystemPermission());

                boolean isGranted = permissionState.isGranted();
                if (!isGranted) {
                    PermissionDialogHelper.createDialog(MCPPermission.READ_SMS_CODE, permissionState, permissionHelper, this, (dialog, which) -> {
                        // The extra listener runs before the dialog's own cancel handling, so with
                        // actionIfCancel the action still runs when the user declines.
                        if (which == DialogInterface.BUTTON_NEGATIVE && actionIfCancel) {
                            action.run();
                        }
                    }).show();
                } else {
                    action.run();
                }
            }
        }).setUseStrongObserver(true).request();
    }
}
