/*
 * Guards calls to the Negotiator binding. Each method reads the field once into a local, and if it
 * is null it logs and does nothing. Otherwise it makes the remote call and prints any
 * RemoteException instead of throwing. Callers therefore get no failure signal either way. The
 * field is set to null when the service binder dies.
 */
package com.lanvirel.api;

import android.os.RemoteException;
import android.util.Log;

import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.model.DeviceModel;

import java.util.List;

public class NegotiatorHolder {
    private Negotiator negotiator;

    public NegotiatorHolder(Negotiator negotiator) {
        this.negotiator = negotiator;
    }

    /**
     * Called with null on binder death, which makes every later call log and return.
     */
    public void setNegotiator(Negotiator negotiator) {
        this.negotiator = negotiator;
    }

    public void setAppConfig(AppConfiguration appConfiguration) {
        // Copied to a local, so a concurrent setNegotiator(null) between the check and the call
        // cannot cause a NullPointerException.
        Negotiator negotiator = this.negotiator;
        if (negotiator == null) {
            Log.e("Negotiator", "setAppConfig: mINegotiator is null");
        } else {
            try {
                negotiator.setConfiguration(appConfiguration);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the list unchanged to registerDevices; a null or empty list is not checked here.
     */
    public void addDeviceModels(List<DeviceModel> list) {
        Negotiator negotiator = this.negotiator;
        if (negotiator == null) {
            Log.e("Negotiator", "addDeviceModels: mINegotiator is null");
        } else {
            try {
                negotiator.registerDevices(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes both strings unchanged and in the same order to bindDevice.
     */
    public void setMiPushAlias(String str, String str2) {
        Negotiator negotiator = this.negotiator;
        if (negotiator == null) {
            Log.e("Negotiator", "setMiPushAlias: mINegotiator is null");
        } else {
            try {
                negotiator.bindDevice(str, str2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
