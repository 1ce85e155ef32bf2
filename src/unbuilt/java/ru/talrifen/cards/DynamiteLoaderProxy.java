/*
 * Client-side binder proxy for the dynamite loader interface. Each call packs its arguments into a
 * parcel, sends it under a fixed transaction code and unwraps the binder in the reply as an
 * ObjectWrapper.
 */
package ru.talrifen.cards;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteProxy implements DynamiteLoader {
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override // ru.talrifen.cards.DynamiteLoader
    public final ObjectWrapper loadModule(ObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        // The arguments are written as wrapper, then string, then int. The receiving side must
        // read them in that same order, or it decodes the wrong values.
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeObjectWrapper(obtainParcel, objectWrapper);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);
        // Transaction code 2 identifies this call. queryModule sends the same argument layout
        // under code 4.
        Parcel transact = transact(2, obtainParcel);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        // The reply parcel is recycled only after its binder has been read out, so the returned
        // wrapper does not depend on it.
        transact.recycle();
        return asInterface;
    }

    @Override // ru.talrifen.cards.DynamiteLoader
    public final ObjectWrapper queryModule(ObjectWrapper objectWrapper, String str, int i) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeObjectWrapper(obtainParcel, objectWrapper);
        obtainParcel.writeString(str);
        obtainParcel.writeInt(i);
        Parcel transact = transact(4, obtainParcel);
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }
}
