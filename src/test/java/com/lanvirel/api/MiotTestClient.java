package com.lanvirel.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.lanvirel.common.people.People;
import com.evdevan.xunsmart.utils.ResultListener;
import com.evdevan.xunsmart.utils.XunMiotManager;
import com.lanvirel.service.MiotService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Opens MiotManager on a MiotService created by Robolectric (the cloud is the stand-in in
 * stubs/), and waits for the answers the service gives on its own thread.
 */
public class MiotTestClient {
    /**
     * Binds the service the way the app does (XunMiotManager.open on a worker thread) and signs
     * the account in; a null userId leaves no account.
     */
    public static DeviceManager open(String userId) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        MiotService service = Robolectric.buildService(MiotService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MiotService.class),
                service.onBind(new Intent(app, MiotService.class)));
        // The app's own open (MiotInitTask) and an earlier test's close (onTerminate) run in turn on
        // AsyncTask's serial executor: let them end first, or a late close unbinds this test's service.
        FutureTask<Void> earlier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(earlier);
        idleUntilDone(earlier);
        FutureTask<Integer> open = new FutureTask<>(() -> {
            MiotManager.getInstance().close();
            XunMiotManager.getInstance().init(app);
            return XunMiotManager.getInstance().open();
        });
        new Thread(open).start();
        assertEquals(0, (int) idleUntilDone(open));
        if (userId != null) {
            signIn(userId);
        }
        return MiotManager.getDeviceManager();
    }

    /** Runs the main looper (where the service's connection is handed over) until the task ends. */
    private static <T> T idleUntilDone(FutureTask<T> task) throws Exception {
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    public static void signIn(String userId) throws Exception {
        MiotManager.getPeopleManager().updatePeople(new People(userId, "token-" + userId, "mac-key", "HmacSHA1", 7200));
    }

    /** What the app's ResultListener is told: results, then one onSelected (an error or the end). */
    public static class Listener implements ResultListener<Object> {
        private final CountDownLatch done = new CountDownLatch(1);
        public final List<Object> results = new ArrayList<>();
        public String selected;
        public int code;

        @Override
        public void onResult(Object result) {
            results.add(result);
            done.countDown();
        }

        @Override
        public void onSelected(String message, int code) {
            this.selected = message;
            this.code = code;
            done.countDown();
        }

        public Listener await() throws InterruptedException {
            assertEquals(true, done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    /** One answer of an ActionCallback or ResultCallback. */
    public static class Answer<T> implements ActionCallback, ResultCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public int error;
        public String message;

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.error = code;
            this.message = message;
            done.countDown();
        }

        public Answer<T> await() throws InterruptedException {
            assertEquals(true, done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }
}
