/*
 * Provides the binder stub base for the interface named by the descriptor string below.
 */
package ru.talrifen.cards;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends StubBase implements RemoteServiceInterface2 {
   /**
    * A null binder returns null. If the binder gives back a local object implementing the
    * interface, it is returned directly. Otherwise calls go through a new MarkerDelegateProxy
    * wrapping the binder.
    */
   public static RemoteServiceInterface2 asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         return localInterface instanceof RemoteServiceInterface2?(RemoteServiceInterface2)localInterface:new MarkerDelegateProxy(binder);
      }
   }

   protected MarkerDelegateStub() {
      super(null);
   }
}
