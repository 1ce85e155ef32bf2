/*
 * Extends Android's IInterface without adding members, so implementations supply asBinder.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
}
