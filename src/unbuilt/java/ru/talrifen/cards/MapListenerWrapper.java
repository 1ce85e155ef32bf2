/*
 * Holds one GoogleMap listener in a final field, set once by the constructor.
 */
package ru.talrifen.cards;

import com.google.android.gms.maps.GoogleMap;

public final class MapListenerWrapper extends BaseComponent {

    public final GoogleMap.a listener;

    public MapListenerWrapper(GoogleMap.a listener) {
        this.listener = listener;
    }

}
