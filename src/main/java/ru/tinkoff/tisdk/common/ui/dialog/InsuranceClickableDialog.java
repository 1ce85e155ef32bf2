/*
 * A base dialog fragment that reports button clicks to a listener, passing the button index and
 * the fragment tag. The listener is looked up in onAttach, so the click methods work only once the
 * fragment is attached.
 */
package ru.tinkoff.tisdk.common.ui.dialog;

import android.content.Context;

import ru.talrifen.cards.AppDialogFragment;

public class InsuranceClickableDialog extends AppDialogFragment {

    public static final int POSITIVE_BUTTON_INDEX = 0;
    public static final int NEGATIVE_BUTTON_INDEX = 1;

    public DialogClickListener clickListener;

    @Override
    @SuppressWarnings({"MagicNumber", "ThrowableInstanceNeverThrown"})
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the host context; if neither implements the
        // listener, attaching fails with IllegalStateException.
        if (getParentFragment() instanceof DialogClickListener) {
            clickListener = (DialogClickListener) getParentFragment();
        } else if (context instanceof DialogClickListener) {
            clickListener = (DialogClickListener) context;
        } else {
            throw new IllegalStateException("Either parentFragment or context must implement DialogClickListener");
        }
    }

    public void onPositiveButtonClick() {
        clickListener.onClickDialogButton(this, POSITIVE_BUTTON_INDEX, getClickTag());
    }

    public void onNegativeButtonClick() {
        clickListener.onClickDialogButton(this, NEGATIVE_BUTTON_INDEX, getClickTag());
    }

    private String getClickTag() {
        // An untagged dialog reports an empty string rather than null, so listeners can compare
        // tags directly.
        return getTag() != null ? getTag() : "";
    }

    public interface DialogClickListener {
        void onClickDialogButton(InsuranceClickableDialog dialog, int index, String tag);
    }

}
