/*
 * Wraps the PeopleManager binding for reading and registering the current account. It returns null
 * or throws when the binding has been cleared on binder death.
 */
package com.lanvirel.api;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;

public class PeopleHolder {
    private PeopleManager service;

    public PeopleHolder(PeopleManager peopleManager) {
        this.service = peopleManager;
    }

    public void setService(PeopleManager peopleManager) {
        this.service = peopleManager;
    }

    /**
     * Null can mean an unbound service, a failed remote call, or a null result from
     * getCurrentPeople itself.
     */
    public People getPeople() {
        PeopleManager peopleManager = this.service;
        if (peopleManager == null) {
            return null;
        }
        try {
            return peopleManager.getCurrentPeople();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws only when unbound. A RemoteException during registration is printed, and the method
     * then returns normally.
     */
    public void updatePeople(@NonNull People people) throws MiotException {
        PeopleManager peopleManager = this.service;
        if (peopleManager == null) {
            throw new MiotException("service not bound");
        }
        try {
            peopleManager.registerPeople(people);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
