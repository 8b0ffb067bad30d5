/*
 * Wraps a remote IBinder for subclasses that build calls. newRequestParcel starts a request
 * stamped with the interface descriptor. transact sends that request, recycles it, and returns the
 * reply after rethrowing any exception the remote side wrote into it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, _reply, 0);
            _reply.readException();
        } catch (RuntimeException ex) {
            _reply.recycle();
            throw ex;
        } finally {
            data.recycle();
        }
        // The caller owns the returned reply and must recycle it.
        return _reply;
    }

    protected final Parcel newRequestParcel() {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(this.descriptor);
        return _data;
    }

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
