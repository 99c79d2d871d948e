package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Voice assistant binder of the device service; it offers no calls to this app.
 */
public interface VoiceAssistant extends IInterface {
    abstract class Stub extends Binder implements VoiceAssistant {
        private static final String DESCRIPTOR = "com.lanvirel.api.VoiceAssistant";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VoiceAssistant asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoiceAssistant) {
                return (VoiceAssistant) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VoiceAssistant {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
