/*
 * Client-side wrapper for IBinder calls. newRequestParcel starts a request that carries the
 * interface descriptor, and the caller writes its arguments into it. transactOneWay or
 * transactWithReply then sends the request with flags 0 and checks the reply for a remote
 * exception. Both send methods recycle the request parcel, so it must not be reused.
 */
package ru.talrifen.cards;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public final void transactOneWay(int i, Parcel parcel) {
        try {
            Parcel parcelObtain = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, parcelObtain, 0);
                parcelObtain.readException();
            } finally {
                parcel.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final Parcel newRequestParcel() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }

    public final Parcel transactWithReply(int i, Parcel parcel) {
        try {
            Parcel parcelObtain = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, parcelObtain, 0);
                parcelObtain.readException();
                // The reply is returned unrecycled; the caller reads results from it and must
                // recycle it.
                return parcelObtain;
            } catch (RuntimeException e) {
                parcelObtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The generic cast lets checked exceptions such as RemoteException escape without a throws
     * clause; the RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
