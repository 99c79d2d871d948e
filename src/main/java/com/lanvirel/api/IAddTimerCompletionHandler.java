/*
 * Binder interface that reports the result of adding a timer: an int on success, or an error code
 * and message. Stub is the receiving side: it dispatches incoming transactions by code to the two
 * abstract methods. Proxy is the sending side: it writes the arguments into a Parcel and calls
 * transact. Both sides rely on the same descriptor string, on code 1 for onTimerAdded and code 2
 * for onError, and on the same argument order.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAddTimerCompletionHandler extends IInterface {
    void onError(int i, String str) throws RemoteException;

    void onTimerAdded(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IAddTimerCompletionHandler {
        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, "com.lanvirel.api.IAddTimerCompletionHandler");
        }

        /**
         * Returns null for a null binder, the local object when one is attached in this process,
         * and otherwise a Proxy that makes calls across processes.
         */
        public static IAddTimerCompletionHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanvirel.api.IAddTimerCompletionHandler");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IAddTimerCompletionHandler)) {
                return new Proxy(iBinder);
            }
            return (IAddTimerCompletionHandler) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.lanvirel.api.IAddTimerCompletionHandler");
                    onTimerAdded(data.readInt());
                    // Writes an empty exception header, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.lanvirel.api.IAddTimerCompletionHandler");
                    // The int must be read before the string, matching Proxy.onError's write
                    // order; reading in another order would misread the parcel.
                    int errorCode = data.readInt();
                    onError(errorCode, data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side marshaller for a remote binder. Each call uses flags 0, so it is synchronous
         * and blocks until the other side's onTransact returns.
         */
        private static class Proxy implements IAddTimerCompletionHandler {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.lanvirel.api.IAddTimerCompletionHandler
            public void onTimerAdded(int i) throws RemoteException {
                // Both parcels are taken from the pool and recycled in finally, so they return to
                // the pool even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanvirel.api.IAddTimerCompletionHandler");
                    data.writeInt(i);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.lanvirel.api.IAddTimerCompletionHandler
            public void onError(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanvirel.api.IAddTimerCompletionHandler");
                    data.writeInt(i);
                    data.writeString(str);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
