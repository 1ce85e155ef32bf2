/*
 * Starts the card camera scan once the camera permission is present. If the permission is already
 * granted, the scan opens at once. If a rationale should be shown, the fragment gets a
 * PermissionRequester through runWithPermission. Otherwise the permission is requested with code
 * 0. handlePermissionResult starts the scan when the request is granted, and calls
 * requestCardPermission when the user refused and may not be asked again.
 */
package ru.talrifen.cards

import android.Manifest
import permissions.dispatcher.PermissionUtils
import ru.tinkoff.mcp.card.BaseCardFragment

object CardPermissions {

    val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    /**
     * Must match the code checked in handlePermissionResult.
     */
    private const val REQUEST_CAMERA_SCAN = 0

    fun openCameraScanner(fragment: BaseCardFragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), *PERMISSIONS)) {
            fragment.startCameraScan()
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, *PERMISSIONS)) {
            fragment.runWithPermission(PermissionRequester(fragment))
        } else {
            fragment.requestPermissions(PERMISSIONS, REQUEST_CAMERA_SCAN)
        }
    }

    fun handlePermissionResult(fragment: BaseCardFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_CAMERA_SCAN) {
            // verifyPermissions is false for an empty result array, as happens when the request is
            // interrupted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                fragment.startCameraScan()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, *PERMISSIONS)) {
                fragment.requestCardPermission()
            }
        }
    }
}
