/*
 * Marker interface that adds no methods to Android's IInterface.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}
