/*
 * Collects dialog settings through chained setters that each return the builder. build then turns
 * them into one of four dialog fragments chosen by Type. Text can be given directly or as a string
 * resource id, and build resolves an id only when the direct text is null. The cancelable flag is
 * true unless changed and is applied to whichever dialog is built. fakeStatuses matters only for
 * FAKE_STATUSES_PROGRESS, and the button label ids matter only for the two option types.
 */
package ru.tinkoff.tisdk.common.ui.dialog;

import android.content.Context;

import java.util.LinkedList;

import ru.talrifen.cards.AppDialogFragment;

@SuppressWarnings("unused")
public class DialogBuilder {

    public CharSequence title;
    public CharSequence message;
    /**
     * Zero or a negative value counts as unset, because build resolves only ids greater than zero.
     */
    public int titleResId;
    public int messageResId;
    public int positiveButtonLabelId;
    public int negativeButtonLabelId;
    public boolean cancelable = true;
    public Type type;
    public Context context;
    public LinkedList<FakeStatusesProgressDialog.FakeStatus> fakeStatuses;


    public DialogBuilder(Type type, Context context) {
        this.type = type;
        this.context = context;
    }


    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public DialogBuilder setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public DialogBuilder setPositiveButtonLabelId(int positiveButtonLabelId) {
        this.positiveButtonLabelId = positiveButtonLabelId;
        return this;
    }

    public DialogBuilder setNegativeButtonLabelId(int negativeButtonLabelId) {
        this.negativeButtonLabelId = negativeButtonLabelId;
        return this;
    }

    public DialogBuilder setFakeStatuses(LinkedList<FakeStatusesProgressDialog.FakeStatus> fakeStatuses) {
        this.fakeStatuses = fakeStatuses;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Resolved strings are written back into title and message, so a second build call reuses
     * them.
     */
    public AppDialogFragment build() {
        // Direct text wins: setTitle("A") together with setTitleResId(5) keeps "A".
        if (title == null && titleResId > 0) {
            this.title = context.getString(titleResId);
        }
        if (message == null && messageResId > 0) {
            this.message = context.getString(messageResId);
        }

        AppDialogFragment dialog;
        switch (type) {
            case SINGLE_OPTION:
                dialog = SingleOptionDialog.newInstance(title, message, positiveButtonLabelId);
                break;

            case TWO_OPTION:
                dialog = TwoOptionsDialog.newInstance(context, title, message, positiveButtonLabelId, negativeButtonLabelId);
                break;

            case FAKE_STATUSES_PROGRESS:
                dialog = FakeStatusesProgressDialog.getInstance(fakeStatuses);
                break;

            // default is grouped with PROGRESS, so any type not listed above falls back to a
            // progress dialog.
            default:
            case PROGRESS:
                // A progress dialog shows a single text, so when only a title was given, the title
                // is shown as the message.
                if (message == null && title != null) {
                    message = title;
                }
                dialog = ProgressDialog.Companion.getInstance(message);
                break;

        }
        // Applied after the switch so that it covers every type.
        dialog.setCancelable(cancelable);
        return dialog;
    }


    public enum Type {
        PROGRESS,
        FAKE_STATUSES_PROGRESS,
        SINGLE_OPTION,
        TWO_OPTION
    }
}
