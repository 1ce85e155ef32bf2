/*
 * MapReadyCallbackStub subclass that only stores the OnMapReadyCallback passed at construction and
 * adds no methods.
 */
package ru.talrifen.cards;

import com.google.android.gms.maps.OnMapReadyCallback;

public final class MapReadyHolder extends MapReadyCallbackStub {
    public final OnMapReadyCallback callback;

    public MapReadyHolder(OnMapReadyCallback callback) {
        super();
        this.callback = callback;
    }
}
