/*
 * Base for binder-side implementations of BitmapDescriptorFactory2, with a static helper that
 * turns an IBinder into that interface.
 */
package ru.talrifen.cards;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends StubBase implements BitmapDescriptorFactory2 {
    public static BitmapDescriptorFactory2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder gives a null interface rather than a proxy.
            return null;
        }
        // A binder in this process that already implements the interface is used directly. Any
        // other binder is wrapped in a proxy that forwards calls across it.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        return queryLocalInterface instanceof BitmapDescriptorFactory2 ? (BitmapDescriptorFactory2) queryLocalInterface : new BitmapDescriptorFactoryProxy(iBinder);
    }

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }
}
