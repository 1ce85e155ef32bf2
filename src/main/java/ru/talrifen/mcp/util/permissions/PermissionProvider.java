/*
 * Lets an activity expose its shared PermissionHelper to PermissionHelper.obtain.
 */
package ru.talrifen.mcp.util.permissions;

public interface PermissionProvider {
	PermissionHelper getPermissionHelper ();
}
