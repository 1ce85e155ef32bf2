/*
 * Builds the explanation dialog shown when an MCPPermission is denied, and handles its two
 * buttons. The message comes from the permission's resource, with a settings suffix added when the
 * last request found the system prompt unavailable. The positive button then either asks the
 * system again through PermissionHelper with the same observer, or opens the app's settings
 * screen. The negative button cancels the dialog and can finish the host activity. An optional
 * caller listener sees every click before this handling.
 */
package ru.talrifen.mcp.util.permissions;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.View;

import ru.talrifen.mcp.R;

public class PermissionDialogHelper implements DialogInterface.OnClickListener {

	/**
	 * Marker stored in MCPPermission.titleId meaning no title; -1 is never a valid resource id.
	 */
	public static final int NO_DIALOG_TITLE = -1;
	private final PermissionState state;
	private final PermissionHelper permissionHelper;
	private final PermissionObserver observer;
	/**
	 * When true, pressing the negative button also finishes the helper's activity.
	 */
	private final boolean finishOnCancel;
	private final MCPPermission permission;
	private final DialogInterface.OnClickListener onClickListener;

	public static AlertDialog createDialog (MCPPermission permission, PermissionState state, PermissionHelper permissionHelper,
											PermissionObserver observer, boolean finishOnCancel) {
		PermissionDialogHelper helper = new PermissionDialogHelper(permission, state, permissionHelper, observer, finishOnCancel, null);
		String message = getFullDialogMessage(permissionHelper.getActivity(), permission, state);
		return createDialog(permissionHelper.getActivity(), permission, message, helper);
	}

	public static AlertDialog createDialog (MCPPermission permission, PermissionState state, PermissionHelper permissionHelper,
											PermissionObserver observer, DialogInterface.OnClickListener onClickListener) {
		// This form never finishes the activity on cancel; instead the caller's listener is told
		// about each click.
		PermissionDialogHelper helper = new PermissionDialogHelper(permission, state, permissionHelper, observer, false, onClickListener);
		String message = getFullDialogMessage(permissionHelper.getActivity(), permission, state);
		return createDialog(permissionHelper.getActivity(), permission, message, helper);
	}

	/**
	 * A new dialog is built on each click, using the permission state captured when the listener
	 * was created.
	 */
	public static View.OnClickListener createViewClickListener (final MCPPermission permission, final PermissionState state,
																final PermissionHelper permissionHelper, final PermissionObserver observer,
																final boolean finishOnCancel) {
		return new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				createDialog(permission, state, permissionHelper, observer, finishOnCancel).show();
			}
		};
	}

	private static AlertDialog createDialog (Context context, MCPPermission permission, String message, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(R.string.common_allow, clickListener)
			.setNegativeButton(R.string.common_cancel, clickListener);
		// setTitle is skipped for NO_DIALOG_TITLE, so the dialog shows only the message and the
		// two buttons.
		if (permission.titleId != NO_DIALOG_TITLE) builder.setTitle(context.getString(permission.titleId));
		return builder.create();
	}

	private static String getFullDialogMessage (Context context, MCPPermission permission, PermissionState state) {
		String message = context.getString(permission.messageId);
		// When the system prompt can no longer be shown, the suffix is appended because the
		// positive button leads to app settings instead of a new request.
		if (!state.isSystemDialogAvailable()) {
			message += context.getString(R.string.common_perm_setting_suffix);
		}
		return message;
	}

	private PermissionDialogHelper (MCPPermission permission, PermissionState state, PermissionHelper permissionHelper,
									PermissionObserver observer, boolean finishOnCancel, DialogInterface.OnClickListener onClickListener) {
		this.permission = permission;
		this.state = state;
		this.permissionHelper = permissionHelper;
		this.observer = observer;
		this.finishOnCancel = finishOnCancel;
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick (DialogInterface dialog, int which) {
		// The caller's listener runs first, before the dialog is cancelled or a new request
		// starts.
		if (onClickListener != null) onClickListener.onClick(dialog, which);
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.cancel();
			if (finishOnCancel) permissionHelper.getActivity().finish();
		} else if (state.isSystemDialogAvailable()) {
			permissionHelper.configureRequestOf(permission.systemPermission).setObserver(observer).request();
		} else {
			PermissionHelper.openAppSystemSettings(permissionHelper.getActivity());
		}
	}
}
