/*
 * Base for a Binder that is its own IInterface: the constructor attaches it under the given
 * descriptor, and onTransact routes calls to dispatchTransaction. For codes up to 16777215 it
 * first enforces the interface token in the incoming Parcel; higher codes are offered to Binder's
 * own handler and reach dispatchTransaction only if that handler declines them.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class StubBinder extends Binder implements IInterface {
   protected StubBinder(String interfaze) {
      this.attachInterface(this, interfaze);
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // codes above the last user transaction code go to the framework first
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }
      return this.dispatchTransaction(code, data, reply, flags);
   }

   // subclasses handle their own transaction codes
   protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      throw null;
   }
}
