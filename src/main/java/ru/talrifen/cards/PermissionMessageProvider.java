/*
 * Supplies two permission message strings for a given Context: one rationale message and one
 * permanent message.
 */
package ru.talrifen.cards;

import android.content.Context;

public interface PermissionMessageProvider {

    String getRationalePermissionMessage(Context context);

    String getPermanentPermissionMessage(Context context);
}
