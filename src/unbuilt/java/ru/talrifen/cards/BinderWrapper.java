/*
 * Exposes a given IBinder as an IInterface; asBinder returns the same binder object.
 */
package ru.talrifen.cards;

import android.os.IBinder;
import android.os.IInterface;

public class BinderWrapper implements IInterface {

	public final IBinder binder;

	public BinderWrapper(IBinder binder, String service) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}
}
