package com.lanvirel.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Fills the shared ServiceState on connect and releases threads waiting on connectLatch.
 */
class MiotServiceConnection implements ServiceConnection {
    final MiotManager.ServiceState state;

    MiotServiceConnection(MiotManager.ServiceState state) {
        this.state = state;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("MiotManager", "onServiceConnected: " + componentName);
        this.state.binderPool = IBinderPool.Stub.asInterface(iBinder);
        try {
            // A failed link is only logged, and a connection without a binder leaves the pool
            // unset; the latch is still counted down, so waiters are not left blocked.
            if (this.state.binderPool != null) {
                this.state.binderPool.asBinder().linkToDeath(this.state.deathRecipient, 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        this.state.connectLatch.countDown();
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d("MiotManager", "onServiceDisconnected: " + componentName);
    }
}
