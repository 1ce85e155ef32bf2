/*
 * Callback an activity can implement to hear which tagged dialog was dismissed.
 */
package ru.talrifen.mcp.ui.dialogs;

public interface DialogListener {
    void onDialogDismissed(String tag);
}
