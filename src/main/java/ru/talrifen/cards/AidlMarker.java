/*
 * Marker interface that extends Android's IInterface and declares no members of its own.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface AidlMarker extends IInterface {

}
