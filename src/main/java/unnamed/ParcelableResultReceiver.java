/*
 * Carries a result callback across a Parcel. writeToParcel lazily creates a LocalReceiverStub
 * under the lock and writes its binder, and the Parcel constructor used by CREATOR rebuilds remote
 * from that binder through IResultReceiver.Stub.asInterface. Results reaching the stub go to
 * onReceiveResult, posted through handler when one is set; with handler fixed at null they are
 * passed on directly.
 */
package unnamed;

import android.support.v4.os.IResultReceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable
{
    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR = new Parcelable.Creator<ParcelableResultReceiver>()
    {
        @Override
        public ParcelableResultReceiver createFromParcel(Parcel parcel)
        {
            return new ParcelableResultReceiver(parcel);
        }

        @Override
        public ParcelableResultReceiver[] newArray(int size)
        {
            return new ParcelableResultReceiver[size];
        }
    };

    final Handler handler = null;
    IResultReceiver remote;

    class LocalReceiverStub extends IResultReceiver.Stub
    {
        @Override
        public void send(int resultCode, Bundle resultData) {
            Handler handler = ParcelableResultReceiver.this.handler;
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            }
            else {
                ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }

    }

        class ResultRunnable implements Runnable
        {
            final int resultCode;
            final Bundle resultData;

            ResultRunnable(int resultCode, Bundle resultData)
            {
                super();
                this.resultCode = resultCode;
                this.resultData = resultData;
            }

            @Override
            public void run()
            {
                ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
            }
        }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The lock makes concurrent writes share one stub instead of each creating its own, so
        // every parcel carries the same binder.
        synchronized (this) {
            if (this.remote == null) {
                this.remote = new LocalReceiverStub();
            }
            parcel.writeStrongBinder(this.remote.asBinder());
            return;
        }
    }

    /**
     * Empty by default; subclasses override it, and it runs on whichever thread calls send, since
     * no handler is set.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
    }

    ParcelableResultReceiver(Parcel parcel)
    {
        // Within one process, asInterface hands back the local stub itself; across processes it
        // returns a proxy that forwards send to the writer's stub.
        this.remote = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

}
