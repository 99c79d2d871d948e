/*
 * Death callback for the pool binder. When the service process dies, it unlinks itself and resets
 * every shared holder and binding, so later calls see an unbound service.
 */
package com.lanvirel.api;

import android.os.IBinder;
import android.util.Log;

class MiotDeathRecipient implements IBinder.DeathRecipient {
    final MiotManager.ServiceState state;

    MiotDeathRecipient(MiotManager.ServiceState state) {
        this.state = state;
    }

    @Override // android.os.IBinder.DeathRecipient
    public void binderDied() {
        Log.e("MiotManager", "binder died");
        // Synchronizing on the manager class makes the reset atomic with respect to any code that
        // takes the same lock.
        synchronized (MiotManager.class) {
            // Drop every reference to the dead service.
            this.state.binderPool.asBinder().unlinkToDeath(this.state.deathRecipient, 0);
            // Cleared only after unlinking, because the unlink goes through this field.
            this.state.binderPool = null;
            MiotManager.negotiatorHolder.setNegotiator(null);
            MiotManager.peopleHolder.setService(null);
            MiotManager.serviceHolder.setService(null);
            MiotManager.deviceManager.setService(null);
            MiotManager.serviceWrapper.setService(null);
            MiotManager.managerHolder.setService(null);
            // Runs last, after every holder has let go of its binding.
            this.state.outer.clearService();
        }
    }
}
