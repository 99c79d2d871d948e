package com.lanvirel.service.people;

import android.content.Context;
import android.os.RemoteException;

import com.lanvirel.api.PeopleManager;
import com.lanvirel.common.people.People;
import com.lanvirel.service.common.manager.DeviceManager;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binder 1 of MiotService: the account the device calls are made for.
 */
public class PeopleBinder extends PeopleManager.Stub {
    private final Context context;
    private final ThreadPoolExecutor executor;
    private boolean started;

    public PeopleBinder(Context context, ThreadPoolExecutor executor) {
        this.context = context;
        this.executor = executor;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public People getCurrentPeople() throws RemoteException {
        return DeviceManager.getInstance().getPeople();
    }

    @Override
    public void registerPeople(People people) throws RemoteException {
        DeviceManager.getInstance().setPeople(people);
    }
}
