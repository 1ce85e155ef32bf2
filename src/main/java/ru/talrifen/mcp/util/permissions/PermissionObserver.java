package ru.talrifen.mcp.util.permissions;

import java.util.Map;

/**
 * Receives the outcome of one permission request, delivered on the main thread.
 */
public interface PermissionObserver {
	/**
	 * Method will be trigger after permissions check performed
	 * @param permissions map, where key is name of permission and value is state of permission
	 */
	void onPermissionsResult (Map<String, PermissionState> permissions);
}
