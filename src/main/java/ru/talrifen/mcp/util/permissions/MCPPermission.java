/*
 * Pairs each in-app feature that needs a runtime permission with its Android permission string and
 * the string resources that PermissionDialogHelper uses for the explanation dialog.
 */
package ru.talrifen.mcp.util.permissions;

import android.Manifest;

import ru.talrifen.mcp.R;

public enum MCPPermission {
	CAMERA_SCAN_CARD(Manifest.permission.CAMERA,
					 R.string.common_permission_explanation_camera_scan_card),
	SAVE_RECEIPT(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				 R.string.common_permission_explanation_save_receipt),
	READ_SMS_CODE(Manifest.permission.RECEIVE_SMS,
				  R.string.common_permission_explanation_sms_confirm_code);

	final String systemPermission;
	final int titleId;
	final int messageId;

	MCPPermission (String systemPermission, int titleId, int messageId) {
		this.systemPermission = systemPermission;
		this.titleId = titleId;
		this.messageId = messageId;
	}

	/**
	 * Every constant here uses this form, so titleId is NO_DIALOG_TITLE (-1) and each of their
	 * dialogs is shown without a title.
	 */
	MCPPermission (String systemPermission, int messageId) {
		this(systemPermission, PermissionDialogHelper.NO_DIALOG_TITLE, messageId);
	}

	public String getSystemPermission () {
		return systemPermission;
	}
}
