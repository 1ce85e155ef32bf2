/*
 * Declares an empty interface extending Android's IInterface, adding no methods of its own.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface RemoteServiceInterface3 extends IInterface {}
