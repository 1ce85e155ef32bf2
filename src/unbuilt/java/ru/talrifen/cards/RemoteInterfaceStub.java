package ru.talrifen.cards;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base binder for implementations of {@link IInterface}.
 * <p>
 * Passes system transaction codes to {@link Binder} and verifies other calls
 * against the interface descriptor.
 */
public class RemoteInterfaceStub extends Binder implements IInterface {

    /**
     * Initialize binder implementation with interface descriptor.
     *
     * @param descriptor unique name for the interface
     */
    public RemoteInterfaceStub(String descriptor) {
        // Registers this object as the local interface for the descriptor, so same-process callers
        // get it directly.
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean processedSuper = false;
        // Codes above 0x00ffffff are Binder's reserved system codes and go to Binder. Lower codes
        // must carry this descriptor, or enforceInterface throws.
        if (code > 0x00ffffff) {
            processedSuper = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        if (processedSuper) {
            return true;
        } else {
            // Reserved codes that Binder does not handle also reach here, without the descriptor
            // check.
            return handleTransaction(code, data, reply, flags);
        }
    }

    /**
     * Subclasses must override this method. The base version throws NullPointerException.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
