/*
 * Shows an alert with an optional title and message and one button, as a DialogFragment whose
 * texts are stored in the fragment arguments. The static show overloads resolve string resources
 * if needed and build the fragment through newInstance. onCreateDialog reads the texts back and
 * adds the title and message only when they are present. A tap on the button is reported to the
 * listener along with the fragment tag. The listener comes from the host activity in onAttach or
 * from the setter.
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

public class SingleButtonDialog extends DialogFragment {
	private static final String TITLE_ARG = "title";
	private static final String MESSAGE_ARG = "message";
	private static final String BUTTON_ARG = "button";

	public static void show(FragmentActivity activity, @StringRes int titleId, @StringRes int messageId) {
		SingleButtonDialog.show(activity, activity.getString(titleId), activity.getString(messageId), null, null);
	}

	public static void show(FragmentActivity activity, String title, String message) {
		SingleButtonDialog.show(activity, title, message, null, null);
	}

	public static void show(FragmentActivity activity, String title, String message, String button, String tag) {
		SingleButtonDialog dlg = SingleButtonDialog.newInstance(title, message, button);
		dlg.show(activity.getSupportFragmentManager(), tag);
	}

	/**
	 * A null text still gets its key, stored with a null value, which onCreateDialog reads back as
	 * null.
	 */
	public static SingleButtonDialog newInstance(String title, String message, String button) {
		Bundle args = new Bundle();
		putArg(args, TITLE_ARG, title);
		putArg(args, MESSAGE_ARG, message);
		putArg(args, BUTTON_ARG, button);

		SingleButtonDialog fragment = new SingleButtonDialog();
		fragment.setArguments(args);
		return fragment;
	}

	private static void putArg(Bundle args, String arg, String value) {
		if (arg != null) args.putString(arg, value);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(TITLE_ARG);
		String message = getArguments().getString(MESSAGE_ARG);
		String button = getArguments().getString(BUTTON_ARG);
		// With no button text given, the button is labelled with the library's OK string.
		if (button == null) button = getString(R.string.core_ok);

		final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		if (title != null) b.setTitle(title);
		if (message != null) b.setMessage(message);

		b.setPositiveButton(button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a button tap is reported; closing the dialog in any other way does not call
				// the listener.
				if (listener != null) listener.onButtonClick(getTag());
			}
		});

		return b.create();
	}

	private OnSingleButtonDialogListener listener;

	public interface OnSingleButtonDialogListener {
		void onButtonClick(String tag);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity that implements the interface replaces any listener set earlier; otherwise
		// that listener stays.
		if (activity instanceof OnSingleButtonDialogListener) {
			listener = (OnSingleButtonDialogListener) activity;
		}
	}

	public void setOnSingleButtonDialog(OnSingleButtonDialogListener listener) {
		this.listener = listener;
	}
}
