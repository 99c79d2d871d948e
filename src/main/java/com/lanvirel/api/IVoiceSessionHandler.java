/*
 * Binder interface that delivers a VoiceSession or an error to a listener, possibly in another
 * process. Stub receives transactions and dispatches them to the abstract methods, and Proxy sends
 * them. A nullable session crosses as a presence int followed, when nonzero, by the session's own
 * parcel data. Code 1 is onSession and code 2 is onError. Both sides must keep the same
 * descriptor, codes and field order.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.voice.VoiceSession;

public interface IVoiceSessionHandler extends IInterface {
    void onError(int i, String str) throws RemoteException;

    void onSession(VoiceSession voiceSession) throws RemoteException;

    public static abstract class Stub extends Binder implements IVoiceSessionHandler {
        public Stub() {
            // Attaching the descriptor lets asInterface return this object directly to callers in
            // the same process.
            attachInterface(this, "com.lanvirel.api.IVoiceSessionHandler");
        }

        /**
         * Returns null for null, the local implementation when found, and otherwise a Proxy that
         * marshals each call.
         */
        public static IVoiceSessionHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.lanvirel.api.IVoiceSessionHandler");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVoiceSessionHandler)) {
                return new Proxy(iBinder);
            }
            return (IVoiceSessionHandler) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.lanvirel.api.IVoiceSessionHandler");
                    // A zero flag yields null without reading further. A nonzero flag makes
                    // CREATOR read exactly what VoiceSession.writeToParcel wrote.
                    onSession(data.readInt() != 0 ? VoiceSession.CREATOR.createFromParcel(data) : null);
                    // Writes an empty exception header, so Proxy's readException completes
                    // normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.lanvirel.api.IVoiceSessionHandler");
                    // The int is read before the string, the same order in which Proxy.onError
                    // writes them.
                    int errorCode = data.readInt();
                    onError(errorCode, data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side marshaller. Flags 0 on each transact make every call block until the remote
         * handler returns.
         */
        private static class Proxy implements IVoiceSessionHandler {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.lanvirel.api.IVoiceSessionHandler
            public void onSession(VoiceSession voiceSession) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanvirel.api.IVoiceSessionHandler");
                    // Writes 1 and then the session, or only 0 for null, so Stub can tell a null
                    // session apart from a real one before reading any fields.
                    if (voiceSession != null) {
                        data.writeInt(1);
                        voiceSession.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Synchronous call that blocks until onSession returns on the receiving side.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception recorded by the receiving side.
                    reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.lanvirel.api.IVoiceSessionHandler
            public void onError(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.lanvirel.api.IVoiceSessionHandler");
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
