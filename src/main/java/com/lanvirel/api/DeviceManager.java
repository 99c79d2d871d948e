/*
 * Wraps the bound IDeviceManager for sharing, share-request and user calls: each public method
 * checks the service, takes the account from MiotManager.getAccountPeople and passes a per-call
 * binder adapter that forwards the remote result to the caller's listener. The service field is
 * also reset by the binder-death path through setService(null). After that, every method fails
 * fast with "service not bound" until a new binding is set.
 */
package com.lanvirel.api;

import android.os.RemoteException;

import com.lanvirel.common.abstractdevice.AbstractDevice;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.common.people.UserInfo;
import com.lanvirel.common.share.SharedRequest;

import java.util.List;

/**
 * Client facade for device sharing and account calls. Each call first needs a bound service and,
 * except setMiotCallback, then a logged-in account, throwing MiotException otherwise. Results arrive
 * later through the wrapped callback.
 */
public class DeviceManager {
    /**
     * Log tag also used by the adapter callbacks, so their success and failure lines appear under
     * the same tag.
     */
    static String TAG = "DeviceManager";
    /**
     * Null until bound. It is set back to null through setService when the service's binder dies,
     * and every public method checks it first.
     */
    private IDeviceManager service;

    public interface Callback {
    }

    public DeviceManager(IDeviceManager iDeviceManager) {
        this.service = iDeviceManager;
    }

    /**
     * Adds the device for the logged-in account under the given string; the outcome arrives later
     * through ShareDeviceCallback. A RemoteException is printed and rethrown as MiotException with
     * its text appended.
     */
    public void shareDevice(AbstractDevice abstractDevice, String str, ActionCallback actionCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        // Checked after the service, so an unbound service is reported even when no account is
        // logged in.
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople == null) {
            throw new MiotException("account not login");
        }
        try {
            this.service.addPeopleDeviceWithTag(accountPeople, abstractDevice.getDevice(), str, new ShareDeviceCallback(this, actionCallback));
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new MiotException("remote call failed: " + e);
        }
    }

    /**
     * Called with null when the service binder dies, and with a fresh binding when one is
     * available.
     */
    public void setService(IDeviceManager iDeviceManager) {
        this.service = iDeviceManager;
    }

    /**
     * Removes the device from the account; the outcome arrives through DisclaimOwnershipCallback.
     * A RemoteException here surfaces as an unchecked RuntimeException, not as MiotException.
     */
    public void disclaimOwnership(AbstractDevice abstractDevice, ActionCallback actionCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.removePeopleDevice(accountPeople, abstractDevice.getDevice(), new DisclaimOwnershipCallback(this, actionCallback));
                return;
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when getAccountPeople returned null, because the successful remote call
        // returns early.
        throw new MiotException("account not login");
    }

    /**
     * Passes the string and the account to addPeopleEventListener; the UserInfo or error comes
     * back through UserInfoCallbackAdapter.
     */
    public void getUserInfo(String str, ResultCallback<UserInfo> resultCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.addPeopleEventListener(accountPeople, str, new UserInfoCallbackAdapter(this, resultCallback));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new MiotException("remote call failed: " + e);
            }
        }
        throw new MiotException("account not login");
    }

    /**
     * Removes the device entry tagged with the given string; the outcome arrives through
     * CancelShareCallback.
     */
    public void cancelShare(AbstractDevice abstractDevice, String str, ActionCallback actionCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.removePeopleDeviceWithTag(accountPeople, abstractDevice.getDevice(), str, new CancelShareCallback(this, actionCallback));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new MiotException("remote call failed: " + e);
            }
        }
        throw new MiotException("account not login");
    }

    /**
     * The list or error arrives later through SharedRequestsCallback, which may run on a binder
     * thread rather than the caller's thread.
     */
    public void querySharedRequests(ResultCallback<List<SharedRequest>> resultCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.addPeopleBindingListener(accountPeople, new SharedRequestsCallback(this, resultCallback));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new MiotException("remote call failed: " + e);
            }
        }
        throw new MiotException("account not login");
    }

    /**
     * Sends the given request object to sharePeopleRequest; the outcome arrives through
     * ReplySharedRequestCallback.
     */
    public void replySharedRequest(SharedRequest sharedRequest, ActionCallback actionCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.sharePeopleRequest(accountPeople, sharedRequest, new ReplySharedRequestCallback(this, actionCallback));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new MiotException("remote call failed: " + e);
            }
        }
        throw new MiotException("account not login");
    }

    /**
     * Uses removePeopleStringCallback with the given string. StringCallbackAdapter reports
     * onMessage as success and onResult as an error.
     */
    public void fetchString(String str, ResultCallback<String> resultCallback) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        People accountPeople = MiotManager.getAccountPeople();
        if (accountPeople != null) {
            try {
                this.service.removePeopleStringCallback(accountPeople, str, new StringCallbackAdapter(this, resultCallback));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new MiotException("remote call failed: " + e);
            }
        }
        throw new MiotException("account not login");
    }

    /**
     * Registers the handler directly under the given string, with no account check. A
     * RemoteException is only printed, and the method then returns normally.
     */
    public void setMiotCallback(String str, ICompletionHandler iCompletionHandler) throws MiotException {
        if (this.service == null) {
            throw new MiotException("service not bound");
        }
        try {
            this.service.addGlobalOperationCallback(str, iCompletionHandler);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
