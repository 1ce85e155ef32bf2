package ru.talrifen.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/**
 * Makes the full (expanded) view of a smart field and releases it.
 */
public interface ViewDelegate {

    View createView(Context context, ViewParent parent);

    /**
     * Counterpart of createView, called with the form and the view to release.
     */
    void unbind(Form form, View view);
}
