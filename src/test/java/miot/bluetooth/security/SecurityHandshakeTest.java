package miot.bluetooth.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvirel.api.IBinderPool;
import com.lanvirel.api.IBluetoothCaller;
import com.lanvirel.api.ICallback;
import com.lanvirel.api.bluetooth.BluetoothDeviceConfig;
import com.lanvirel.service.MiotService;
import com.lanvirel.service.bluetooth.BleTestDevice;
import com.lanvirel.service.common.miotcloud.MiotCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import miot.bluetooth.security.cache.SecurityCache;

/**
 * The BLE security handshake started through binder 6, with a device played by Robolectric and
 * the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityHandshakeTest {
    private static final byte[] TOKEN = "0123456789ab".getBytes();
    private static final byte[] BEACON_KEY = {0x11, 0x22, 0x33, 0x44};

    private IBluetoothCaller caller;
    private Object[] answer;
    private final ICallback callback = new ICallback.Stub() {
        @Override
        public void onResult(int code, Bundle bundle) {
            answer = new Object[]{code, bundle};
        }
    };

    @Before
    public void setUp() throws Exception {
        MiotCloudServer.reset();
        MiotService service = Robolectric.buildService(MiotService.class).create().get();
        caller = IBluetoothCaller.Stub.asInterface(IBinderPool.Stub.asInterface(service.onBind(new Intent())).queryBinder(6));
    }

    private void call(int what, Bundle args) throws Exception {
        answer = null;
        caller.handleResult(what, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void configure(int bindType) throws Exception {
        BluetoothDeviceConfig config = new BluetoothDeviceConfig();
        config.settings.value = bindType;
        Bundle args = new Bundle();
        args.putSerializable("extra.config", config);
        call(12, args);
    }

    private static BleTestDevice device(String mac) {
        BleTestDevice device = new BleTestDevice(mac, BitmapCache.SERVICE, BitmapCache.CHARACTER_TOKEN,
                BitmapCache.CHARACTER_DID, BitmapCache.CHARACTER_BEACON_KEY, BitmapCache.CHARACTER_BIND_RESULT);
        device.characters.get(BitmapCache.CHARACTER_BEACON_KEY).setValue(BLECipher.crypt(TOKEN, BEACON_KEY));
        return device;
    }

    @Test
    public void aNewTokenBindsTheDeviceAndReturnsTokenDidAndBeaconKey() throws Exception {
        configure(2);
        BleTestDevice device = device("C4:7C:8D:00:00:11");
        MiotCloudServer.addBleDevice(device.mac, "blt.3.1abc", "cloud-key");
        Bundle args = new Bundle();
        args.putString("extra.mac", device.mac);
        args.putByteArray("extra.token", TOKEN);
        call(58, args);

        assertEquals(0, answer[0]);
        Bundle result = (Bundle) answer[1];
        assertArrayEquals(TOKEN, result.getByteArray("key_token"));
        assertArrayEquals("blt.3.1abc".getBytes(), result.getByteArray("key_did"));
        assertEquals("11223344", result.getString("key_beaconkey"));
        assertArrayEquals(TOKEN, device.value(BitmapCache.CHARACTER_TOKEN));
        byte[] writtenDid = BLECipher.crypt(TOKEN, device.value(BitmapCache.CHARACTER_DID));
        assertArrayEquals("blt.3.1abc".getBytes(), Arrays.copyOf(writtenDid, 10));
        assertEquals(20, writtenDid.length);
        assertArrayEquals(new byte[]{0}, device.value(BitmapCache.CHARACTER_BIND_RESULT));
        assertEquals(2, SecurityCache.getBindState(device.mac));
    }

    @Test
    public void aTokenForABadAddressAnswersItsErrorAtOnce() throws Exception {
        configure(2);
        Bundle args = new Bundle();
        args.putString("extra.mac", "not-a-mac");
        args.putByteArray("extra.token", TOKEN);
        call(58, args);
        assertEquals(-4, answer[0]);
    }

    @Test
    public void aCloudRefusalEndsWithItsCodeAndDisconnects() throws Exception {
        configure(1);
        BleTestDevice device = device("C4:7C:8D:00:00:12");
        SecurityCache.setToken(device.mac, TOKEN);
        Bundle args = new Bundle();
        args.putString("extra.mac", device.mac);
        call(50, args);

        assertEquals(-29, answer[0]);
        assertArrayEquals(new byte[]{(byte) -29}, device.value(BitmapCache.CHARACTER_BIND_RESULT));
        assertTrue(device.gatt.isClosed());
    }
}
