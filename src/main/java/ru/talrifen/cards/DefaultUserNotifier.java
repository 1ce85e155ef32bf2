/*
 * One object serves as both notifier and interaction handler, and each help event builds and shows
 * a fresh dialog whose OK button only dismisses it.
 */
package ru.talrifen.cards;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a field's help text in a dialog.
 */
public class DefaultUserNotifier implements UserNotifier, InteractionHandler {

    public final Context context;

    public DefaultUserNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onInteraction(FieldHelpEvent event) {
        new AlertDialog.Builder(context)
                .setMessage(event.helpText)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
