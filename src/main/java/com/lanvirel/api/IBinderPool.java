/*
 * Binder interface with a single call that maps an int to another IBinder, so one bound connection
 * can hand out further binders. Stub answers code 1 by calling queryBinder and writing the result
 * as a strong binder. Proxy sends the int and reads the binder back in the same order.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends IInterface {
    IBinder queryBinder(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IBinderPool {
        /**
         * Attaching the descriptor lets asInterface return this object itself when the caller is
         * in the same process.
         */
        public Stub() {
            attachInterface(this, "com.lanvirel.api.IBinderPool");
        }

        /**
         * Returns null for null, the local implementation when present, and otherwise a Proxy over
         * the remote binder.
         */
        public static IBinderPool asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanvirel.api.IBinderPool");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBinderPool)) {
                return new Proxy(iBinder);
            }
            return (IBinderPool) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only call. INTERFACE_TRANSACTION is answered here with the descriptor,
            // and any other code goes to Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.lanvirel.api.IBinderPool");
                return true;
            }
            data.enforceInterface("com.lanvirel.api.IBinderPool");
            IBinder queryBinder = queryBinder(data.readInt());
            // The exception header is written before the binder, matching Proxy's order of
            // readException then readStrongBinder. A null result travels as a null binder.
            reply.writeNoException();
            reply.writeStrongBinder(queryBinder);
            return true;
        }

        private static class Proxy implements IBinderPool {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.lanvirel.api.IBinderPool
            public IBinder queryBinder(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanvirel.api.IBinderPool");
                    data.writeInt(i);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Read inside try, before finally recycles the reply parcel.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
