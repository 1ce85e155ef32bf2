/*
 * Shows an AlertDialog with an optional title, a message and two buttons, all given as string
 * resource ids in the arguments bundle. packArgs stores the ids, and onCreateDialog reads them
 * back, falling back to OK and Cancel captions. Clicks are forwarded, together with the fragment's
 * tag, to listeners taken from the host activity in onAttach and released in onDetach. The
 * activity must handle positive clicks, while a negative click with no handler only dismisses the
 * dialog.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.talrifen.mcp.R;

public class TwoButtonsDialog extends DialogFragment {

    public interface OnPositiveClickListener {
        void onPositiveClick(DialogInterface dialog, String tag);
    }

    public interface OnNegativeClickListener {
        void onNegativeClick(DialogInterface dialog, String tag);
    }

    // region Ключи для бандла
    protected static final String MESSAGE_ARG = "message";
    protected static final String NEGATIVE_BTN_CAPTION_ARG = "negative";
    protected static final String POSITIVE_BTN_CAPTION_ARG = "positive";
    protected static final String TITLE_ARG = "title";
    // endregion

    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;

    /**
     * Uses the default captions; pass 0 as the title for a dialog without one.
     */
    public static TwoButtonsDialog newInstance(Integer title, int message) {
        return newInstance(title, message, null, null);
    }

    public static TwoButtonsDialog newInstance(Integer title, int message,
            Integer positiveBtnCaption, Integer negativeBtnCaption) {

        TwoButtonsDialog dialog = new TwoButtonsDialog();
        dialog.setArguments(packArgs(title, message, positiveBtnCaption, negativeBtnCaption));

        return dialog;
    }

    protected static Bundle packArgs(Integer title, int message, Integer positiveBtnCaption,
            Integer negativeBtnCaption) {
        Bundle args = new Bundle();
        args.putInt(TITLE_ARG, title);
        args.putInt(MESSAGE_ARG, message);
        // Captions are stored only when given, so onCreateDialog can detect their absence through
        // a null lookup. For example, a null positive and R.string.x as negative give cb_ok and x.
        if (positiveBtnCaption != null) {
            args.putInt(POSITIVE_BTN_CAPTION_ARG, positiveBtnCaption);
        }
        if (negativeBtnCaption != null) {
            args.putInt(NEGATIVE_BTN_CAPTION_ARG, negativeBtnCaption);
        }

        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Integer title = args.getInt(TITLE_ARG);
        int message = args.getInt(MESSAGE_ARG);
        // Uses args.get rather than getInt, because getInt returns 0 for a missing key and absence
        // could not be told apart.
        int positiveBtnCaption = (args.get(POSITIVE_BTN_CAPTION_ARG) == null) ?
                R.string.cb_ok : args.getInt(POSITIVE_BTN_CAPTION_ARG);
        int negativeBtnCaption = (args.get(NEGATIVE_BTN_CAPTION_ARG) == null) ?
                R.string.cb_cancel : args.getInt(NEGATIVE_BTN_CAPTION_ARG);
        // One listener serves both buttons by switching on which; AlertDialog dismisses itself
        // after a button click.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        positiveListener.onPositiveClick(dialog, getTag());
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        negativeListener.onNegativeClick(dialog, getTag());
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A title of 0 means no title; getInt also returns 0 when the key is absent.
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnCaption, listener);
        builder.setNegativeButton(negativeBtnCaption, listener);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listeners are resolved here, so they come from the activity now attached;
        // getPositiveListener throws ClassCastException if that activity does not implement
        // OnPositiveClickListener.
        this.positiveListener = getPositiveListener();
        this.negativeListener = getNegativeListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        this.positiveListener = null;
        this.negativeListener = null;
    }

    /**
     * Protected so that subclasses can supply listeners from another source.
     */
    protected OnPositiveClickListener getPositiveListener() {
        if (getActivity() instanceof OnPositiveClickListener) {
            return (OnPositiveClickListener) getActivity();
        } else {
            throw new ClassCastException(getActivity() + " must implement " + OnPositiveClickListener.class);
        }
    }

    protected OnNegativeClickListener getNegativeListener() {
        if (getActivity() instanceof OnNegativeClickListener) {
            return (OnNegativeClickListener) getActivity();
        } else {
            // Fallback when the activity does not handle negative clicks: it only dismisses the
            // dialog.
            return new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(DialogInterface dialog, String tag) {
                    dialog.dismiss();
                }
            };
        }
    }

}
