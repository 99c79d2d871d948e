/*
 * Runs an Android bound service that gives every client the same binder pool, from which the
 * client asks for a feature binder by an integer code. onCreate builds one thread pool,
 * initialises the DeviceManager singleton with it, and creates seven feature binders, four of
 * which receive the same pool. queryBinder returns the binders created in onCreate, and onDestroy
 * stops the people binder and shuts the pool down.
 */
package com.lanvirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import sdk.base.util.log.AppLogger;
import com.lanvirel.api.IBinderPool;
import com.lanvirel.service.bluetooth.BluetoothServiceStub;
import com.lanvirel.service.scene.SceneBinder;
import com.lanvirel.service.common.manager.DeviceManager;
import com.lanvirel.service.connection.ConnectionBinder;
import com.lanvirel.service.data.DataBinder;
import com.lanvirel.service.device.DeviceBinder;
import com.lanvirel.service.file.FileBinder;
import com.lanvirel.service.people.PeopleBinder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MiotService extends Service {

    private ServiceBinder serviceBinder;
    private ThreadPoolExecutor threadPool;
    private DeviceBinder deviceBinder;
    private PeopleBinder peopleBinder;
    private ConnectionBinder connectionBinder;
    private SceneBinder sceneBinder;
    private DataBinder dataBinder;
    private FileBinder fileBinder;
    private BluetoothServiceStub miscBinder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same ServiceBinder instance made in onCreate.
        AppLogger.info("MiotService", "onBind");
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info("MiotService", "onCreate");
        serviceBinder = new ServiceBinder();
        // With 3 core threads, a 5-thread maximum and room for 256 queued tasks, extra threads
        // start only once the queue is full; a task submitted while 5 threads are busy and 256
        // tasks wait is refused with a RejectedExecutionException.
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(256);
        // Threads beyond the three core ones end after 90 milliseconds without work.
        threadPool = new ThreadPoolExecutor(3, 5, 90, TimeUnit.MILLISECONDS, queue);
        DeviceManager.getInstance().init(this, threadPool);
        deviceBinder = new DeviceBinder(this);
        peopleBinder = new PeopleBinder(this, threadPool);
        // The people binder is the only one started here, and onDestroy stops it.
        peopleBinder.start();
        connectionBinder = new ConnectionBinder(this);
        sceneBinder = new SceneBinder(this, threadPool);
        dataBinder = new DataBinder(this, threadPool);
        fileBinder = new FileBinder(this, threadPool);
        miscBinder = new BluetoothServiceStub(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip fields that were never set.
        if (peopleBinder != null) {
            peopleBinder.stop();
        }
        if (threadPool != null) {
            // shutdown lets queued tasks finish but refuses new ones.
            threadPool.shutdown();
        }
        AppLogger.info("MiotService", "onDestroy");

    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.info("MiotService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 根据请求码返回对应的子 Binder
     */
    public class ServiceBinder extends IBinderPool.Stub {
        @Override
        public IBinder queryBinder(int binderCode) throws RemoteException {
            Binder binder = null;
            // A code outside 0 to 6, for example 7 or -1, matches no case, so null is returned to
            // the caller.
            switch (binderCode) {
                case 0:
                    binder = deviceBinder;
                    break;
                case 1:
                    binder = peopleBinder;
                    break;
                case 2:
                    binder = connectionBinder;
                    break;
                case 3:
                    binder = sceneBinder;
                    break;
                case 4:
                    binder = dataBinder;
                    break;
                case 5:
                    binder = fileBinder;
                    break;
                case 6:
                    binder = miscBinder;
                    break;
            }
            return binder;
        }
    }
}
