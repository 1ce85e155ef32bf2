/*
 * Shows an alert with a positive and a negative button, as a DialogFragment whose title, message
 * and button labels are stored in the fragment arguments. newInstance builds the fragment.
 * onCreateDialog reads the stored texts back and gives the buttons default OK and Cancel labels.
 * One click handler serves both buttons and dispatches on the button id to the matching listener
 * method, passing the fragment tag as data. The listener comes from the host activity in onAttach
 * or from the setter.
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

public class TwoButtonsDialog extends DialogFragment {
	private static final String TITLE_ARG = "title";
	private static final String MESSAGE_ARG = "message";
	private static final String POSITIVE_BUTTON_ARG = "positive";
	private static final String NEGATIVE_BUTTON_ARG = "negative";

	/**
	 * These show methods are called on an instance, but each builds and shows a separate fragment
	 * through newInstance, with a null tag.
	 */
	public void show(FragmentActivity activity, @StringRes int titleId, @StringRes int messageId) {
		show(activity, activity.getString(titleId), activity.getString(messageId));
	}

	public void show(FragmentActivity activity, String title, String message) {
		TwoButtonsDialog dlg = newInstance(title, message, null, null);
		dlg.show(activity.getSupportFragmentManager(), null);
	}

	public static TwoButtonsDialog newInstance(String title, String message, String positiveButton, String negativeButton) {
		Bundle args = new Bundle();
		putArg(args, TITLE_ARG, title);
		putArg(args, MESSAGE_ARG, message);
		putArg(args, POSITIVE_BUTTON_ARG, positiveButton);
		putArg(args, NEGATIVE_BUTTON_ARG, negativeButton);

		TwoButtonsDialog dialog = new TwoButtonsDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private static void putArg(Bundle args, String arg, String value) {
		if (arg != null) args.putString(arg, value);
	}

	@Override
	public @NonNull
	Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(TITLE_ARG);
		String message = getArguments().getString(MESSAGE_ARG);
		// getString with a default falls back only when the key is missing. A key stored with a
		// null value yields null, not the OK label.
		String positiveButton = getArguments().getString(POSITIVE_BUTTON_ARG, getString(R.string.core_ok));
		String negativeButton = getArguments().getString(NEGATIVE_BUTTON_ARG, getString(R.string.core_cancel));

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Button ids other than positive and negative are ignored, so a neutral button
				// would report nothing.
				switch (which) {
					case Dialog.BUTTON_POSITIVE:
						if (listener != null) listener.onPositiveClick(dialog, getTag());
						break;
					case Dialog.BUTTON_NEGATIVE:
						if (listener != null) listener.onNegativeClick(dialog, getTag());
						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (title != null) builder.setTitle(title);
		if (message != null) builder.setMessage(message);
		builder.setPositiveButton(positiveButton, clickListener);
		builder.setNegativeButton(negativeButton, clickListener);

		return builder.create();
	}

	private OnTwoButtonsDialogListener listener;

	public interface OnTwoButtonsDialogListener {
		void onPositiveClick(DialogInterface dialog, String data);

		void onNegativeClick(DialogInterface dialog, String data);
	}

	/**
	 * A listener base whose negative callback does nothing, so subclasses only need to handle the
	 * positive click.
	 */
	public abstract class DefaultDialogListener implements TwoButtonsDialog.OnTwoButtonsDialogListener {
		@Override
		public void onNegativeClick(DialogInterface dialog, String data) {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The activity's listener takes over only when the activity implements the interface;
		// otherwise the one set through the setter stays.
		if (activity instanceof OnTwoButtonsDialogListener) {
			listener = (OnTwoButtonsDialogListener) activity;
		}
	}

	public void setOnTwoButtonsDialogListener(OnTwoButtonsDialogListener listener) {
		this.listener = listener;
	}
}
