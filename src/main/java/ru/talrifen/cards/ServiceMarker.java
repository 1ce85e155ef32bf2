/*
 * Marker interface that adds no members to Android's IInterface.
 */
package ru.talrifen.cards;

import android.os.IInterface;

public interface ServiceMarker extends IInterface {
}
