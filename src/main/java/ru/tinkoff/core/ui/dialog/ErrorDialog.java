/*
 * Shows an error alert as a DialogFragment whose message and title flag are stored in the fragment
 * arguments. The static show overloads resolve a string resource if needed and call newInstance
 * with a null title flag. That leaves the key unset, so onCreateDialog falls back to showing the
 * title. The listener is either the host activity, picked up in onAttach, or one set through the
 * setter. It is called from onDismiss with the fragment tag, so every way of closing reports in
 * the same way.
 */
package ru.tinkoff.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;

import ru.tinkoff.core.ui.R;

/**
 * Error alert whose title is on by default; the listener hears once on each dismiss, an OK tap
 * included.
 */
public class ErrorDialog extends DialogFragment {
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_SHOW_TITLE = "show_title";

	public static void show(FragmentActivity activity, @StringRes int messageId) {
		show(activity, messageId, null);
	}

	public static void show(FragmentActivity activity, @StringRes int messageId, String tag) {
		ErrorDialog.show(activity, activity.getString(messageId), tag);
	}

	public static void show(FragmentActivity activity, String message) {
		ErrorDialog.show(activity, message, null);
	}

	public static void show(FragmentActivity activity, String message, String tag) {
		ErrorDialog dlg = ErrorDialog.newInstance(message, null);

		dlg.show(activity.getSupportFragmentManager(), tag);
	}

	/**
	 * A null argument leaves its key out of the bundle, and onCreateDialog then uses its own
	 * default.
	 */
	public static ErrorDialog newInstance(String message, Boolean showTitle) {
		Bundle args = new Bundle();
		if (message != null) args.putString(ARG_MESSAGE, message);
		if (showTitle != null) args.putBoolean(ARG_SHOW_TITLE, showTitle);

		ErrorDialog instance = new ErrorDialog();
		instance.setArguments(args);
		return instance;
	}

	private OnErrorDialogListener listener;

	public interface OnErrorDialogListener {
		void onDismissed(String tag);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The default of true is what turns the title on when no flag was stored.
		boolean showTitle = getArguments().getBoolean(ARG_SHOW_TITLE, true);
		String message = getArguments().getString(ARG_MESSAGE);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (showTitle) builder.setTitle(R.string.core_dlg_error_title);
		if (message != null) builder.setMessage(message);
		builder.setPositiveButton(R.string.core_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dismiss reaches onDismiss, which tells the listener.
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The listener is only replaced when the activity implements the interface, so a listener
		// set earlier through the setter is kept otherwise.
		if (activity instanceof OnErrorDialogListener) {
			listener = (OnErrorDialogListener) activity;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		onDismissed();
	}

	public void setOnErrorDialogListener(OnErrorDialogListener listener) {
		this.listener = listener;
	}

	private void onDismissed() {
		if (listener != null) {
			// The tag is the one given to show, so it is null for the overloads that pass no tag.
			listener.onDismissed(getTag());
		}
	}
}
