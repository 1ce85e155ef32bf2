/*
 * Interface for any object that can report a Play services Status.
 */
package ru.talrifen.cards;

import com.google.android.gms.common.api.Status;

public interface StatusProvider {
    Status getStatus();
}
