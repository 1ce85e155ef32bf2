/*
 * Declares three callbacks: two receive a SupportActionMode, and one maps a
 * SupportActionMode.Callback to a SupportActionMode.
 */
package ru.talrifen.cards;

public interface SupportActionModeCallbacks {
    void onSupportActionModeFinished(SupportActionMode supportActionMode);

    void onSupportActionModeStarted(SupportActionMode supportActionMode);

    SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);
}
