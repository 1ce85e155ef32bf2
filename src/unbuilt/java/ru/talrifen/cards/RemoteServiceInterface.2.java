package ru.talrifen.cards;

import android.os.IInterface;

/**
 * Binder interface type with no methods of its own.
 */
public interface RemoteServiceInterface extends IInterface {
}
