package com.lanvirel.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lanvirel.common.config.AppConfiguration;
import com.lanvirel.common.model.DeviceModel;
import com.lanvirel.common.people.People;
import com.lanvirel.service.MiotService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Client of MiotService: binds it, takes the sub-binders out of its binder pool and hands them to
 * the holders the app calls. The app configuration and device models given before open are sent
 * once the service is bound.
 */
public class MiotManager {
    static NegotiatorHolder negotiatorHolder = new NegotiatorHolder(null);
    static PeopleHolder peopleHolder = new PeopleHolder(null);
    static ServiceHolder serviceHolder = new ServiceHolder(null);
    static DeviceManager deviceManager = new DeviceManager(null);
    static ServiceWrapper serviceWrapper = new ServiceWrapper(null);
    static ManagerHolder managerHolder = new ManagerHolder(null);
    private static final MiotManager instance = new MiotManager();

    private Context context;
    private ServiceState state;
    private MiotServiceConnection connection;
    private AppConfiguration appConfig;
    private final List<DeviceModel> models = new ArrayList<>();

    /**
     * What the service connection and the death recipient share with the manager.
     */
    static class ServiceState {
        IBinderPool binderPool;
        IBinder.DeathRecipient deathRecipient;
        CountDownLatch connectLatch = new CountDownLatch(1);
        MiotManager outer;
    }

    private MiotManager() {
    }

    public static MiotManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds the service and waits for it; 0 when bound, -1 when the service cannot be bound, -2
     * when it did not answer in time, -3 when its binders could not be read.
     */
    public synchronized int open() {
        if (state != null && state.binderPool != null) {
            return 0;
        }
        state = new ServiceState();
        state.outer = this;
        state.deathRecipient = new MiotDeathRecipient(state);
        connection = new MiotServiceConnection(state);
        if (!context.bindService(new Intent(context, MiotService.class), connection, Context.BIND_AUTO_CREATE)) {
            return -1;
        }
        try {
            if (!state.connectLatch.await(10, TimeUnit.SECONDS) || state.binderPool == null) {
                close();
                return -2;
            }
            IBinderPool pool = state.binderPool;
            deviceManager.setService(IDeviceManager.DeviceManagerStub.asInterface(pool.queryBinder(0)));
            peopleHolder.setService(PeopleManager.Stub.asInterface(pool.queryBinder(1)));
            managerHolder.setService(IDeviceConnection.Stub.asInterface(pool.queryBinder(2)));
            serviceWrapper.setService(DeviceManipulator.Stub.asInterface(pool.queryBinder(3)));
            serviceHolder.setService(VoiceAssistant.Stub.asInterface(pool.queryBinder(4)));
            negotiatorHolder.setNegotiator(Negotiator.Stub.asInterface(pool.queryBinder(5)));
        } catch (InterruptedException | RemoteException e) {
            e.printStackTrace();
            close();
            return -3;
        }
        if (appConfig != null) {
            negotiatorHolder.setAppConfig(appConfig);
        }
        if (!models.isEmpty()) {
            negotiatorHolder.addDeviceModels(models);
        }
        return 0;
    }

    /**
     * Unbinds the service; 0, or -1 when it was not open.
     */
    public synchronized int close() {
        if (connection == null) {
            return -1;
        }
        context.unbindService(connection);
        connection = null;
        negotiatorHolder.setNegotiator(null);
        peopleHolder.setService(null);
        serviceHolder.setService(null);
        deviceManager.setService(null);
        serviceWrapper.setService(null);
        managerHolder.setService(null);
        clearService();
        return 0;
    }

    void clearService() {
        state = null;
    }

    public void setAppConfig(AppConfiguration appConfiguration) {
        this.appConfig = appConfiguration;
        negotiatorHolder.setAppConfig(appConfiguration);
    }

    public void addModel(DeviceModel deviceModel) {
        models.add(deviceModel);
        if (state != null && state.binderPool != null) {
            negotiatorHolder.addDeviceModels(Collections.singletonList(deviceModel));
        }
    }

    public static DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public static NegotiatorHolder getNegotiator() {
        return negotiatorHolder;
    }

    public static PeopleHolder getPeopleManager() {
        return peopleHolder;
    }

    /**
     * The account registered with the service, or null when none is or the service is not bound.
     */
    static People getAccountPeople() {
        return peopleHolder.getPeople();
    }
}
