/*
 * Binder base that registers itself under the given interface descriptor and returns itself as its
 * binder. System codes go to Binder's own handling first. User codes have their interface token
 * checked and then go to dispatchTransaction, which subclasses handle.
 */
package ru.talrifen.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class StubBase extends Binder implements IInterface {
    public StubBase(String str) {
        attachInterface(this, str);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw null;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z = false;
        // codes above the user range are system transactions handled by Binder
        if (i > 16777215) {
            z = super.onTransact(i, parcel, parcel2, i2);
        } else {
            // enforceInterface throws SecurityException when the caller's token does not match
            // this descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // A system code that Binder did not handle still falls through to dispatchTransaction.
        if (z) {
            return true;
        }
        return dispatchTransaction(i, parcel, parcel2, i2);
    }
}
