package com.lanvirel.service.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lanvirel.api.IBinderPool;
import com.lanvirel.api.IBluetoothCaller;
import com.lanvirel.api.ICallback;
import com.lanvirel.service.MiotService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Binder 6 of MiotService relaying BLE operations to a device played by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceStubTest {
    static final UUID SERVICE = UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTER = UUID.fromString("00000010-0000-1000-8000-00805f9b34fb");

    private IBluetoothCaller caller;
    private final List<Object[]> answers = new ArrayList<>();
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void onResult(int code, Bundle bundle) {
            answers.add(new Object[]{code, bundle});
        }
    };

    @Before
    public void setUp() throws Exception {
        MiotService service = Robolectric.buildService(MiotService.class).create().get();
        caller = IBluetoothCaller.Stub.asInterface(IBinderPool.Stub.asInterface(service.onBind(new Intent())).queryBinder(6));
    }

    private Object[] call(int what, Bundle args) throws Exception {
        answers.clear();
        caller.handleResult(what, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    private static Bundle args(String mac) {
        Bundle args = new Bundle();
        args.putString("extra.mac", mac);
        args.putSerializable("extra.service.uuid", SERVICE);
        args.putSerializable("extra.character.uuid", CHARACTER);
        return args;
    }

    @Test
    public void operationsReachTheDeviceAndAnswerWithTheirKeys() throws Exception {
        BleTestDevice device = new BleTestDevice("C4:7C:8D:00:00:01", SERVICE, CHARACTER);
        device.characters.get(CHARACTER).setValue(new byte[]{7, 8});

        Object[] connected = call(1, args(device.mac));
        assertEquals(0, connected[0]);
        BleGattProfile profile = ((Bundle) connected[1]).getParcelable("extra.gatt.profile");
        assertEquals(true, profile.containsCharacter(SERVICE, CHARACTER));

        Object[] read = call(3, args(device.mac));
        assertEquals(0, read[0]);
        assertArrayEquals(new byte[]{7, 8}, ((Bundle) read[1]).getByteArray("extra.byte.value"));

        Bundle write = args(device.mac);
        write.putByteArray("extra.byte.value", new byte[]{1, 2, 3});
        assertEquals(0, call(4, write)[0]);
        assertArrayEquals(new byte[]{1, 2, 3}, device.value(CHARACTER));

        assertEquals(0, call(6, args(device.mac))[0]);
        assertEquals(0, call(7, args(device.mac))[0]);
        Object[] rssi = call(8, args(device.mac));
        assertEquals(-42, ((Bundle) rssi[1]).getInt("extra.rssi"));
    }

    @Test
    public void searchFindsTheDevice() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("C4:7C:8D:00:00:02");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        Bundle args = new Bundle();
        args.putParcelable("extra_search_request", new SearchRequest(1000));
        call(51, args);
        assertEquals(0, answers.get(0)[0]);
        assertEquals(1, answers.get(1)[0]);
        SearchResult found = ((Bundle) answers.get(1)[1]).getParcelable("extra_search_result");
        assertEquals("C4:7C:8D:00:00:02", found.getAddress());
        call(52, new Bundle());
        assertEquals(4, answers.get(0)[0]);
    }

    @Test
    public void aBadMacFailsWithIllegalArgument() throws Exception {
        assertEquals(-4, call(1, args("not-a-mac"))[0]);
        assertEquals(-1, call(3, args("C4:7C:8D:00:00:09"))[0]);
    }
}
