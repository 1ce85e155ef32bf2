/*
 * Binder interface type that extends IInterface and adds no methods.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface RemoteServiceInterface2 extends IInterface {

}
