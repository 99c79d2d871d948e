/*
 * Front for the device-sharing calls of the DeviceManager obtained from XunMiotManager.
 * Single-device methods wrap the id in a Device with a chosen ownership inside an AbstractDevice.
 * They send it with a callback adapter that passes the outcome to a ResultListener. A missing
 * DeviceManager is handled differently per method: shareDevice and querySharedRequests only log,
 * disclaimOwnership and cancelShare post a toast, and replySharedRequest calls onSelected with -1.
 * Exceptions are printed and the listener is not called.
 */
package com.evdevan.xunsmart.utils;

import android.app.Activity;
import android.util.Log;

import com.lanvirel.api.DeviceManager;
import com.lanvirel.common.abstractdevice.AbstractDevice;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.share.ShareStatus;
import com.lanvirel.common.share.SharedRequest;
import com.evdevan.xunsmart.bean.WatchData;

public class DeviceShareManager
{
    public static void shareDevice(final Activity activity, String str, final String shareContent, final ResultListener resultListener)
    {
        LogUtil.info("shareDevice--did=" + str);
        AbstractDevice abstractDevice = new AbstractDevice();
        Device device = new Device();
        device.setDeviceId(str);
        device.setOwnership(Device.Ownership.MINE);
        abstractDevice.setDevice(device);
        try {
            DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
            int iPid = android.os.Process.myPid();

            Log.i("jdoe", "-------pid--------shareDevice:"+iPid);
            // With no DeviceManager the listener is never called, so the caller gets no answer for
            // this share.
            if (deviceManager == null) {
                Log.e("jdoe", "deviceManager  is null"+iPid);
            } else {
                deviceManager.shareDevice(abstractDevice, shareContent, new ShareDeviceCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void disclaimOwnership(boolean z, final Activity activity, String str, final ResultListener resultListener) {
        LogUtil.info("disclaimOwnership--did=" + str);
        AbstractDevice abstractDevice = new AbstractDevice();
        Device device = new Device();
        device.setDeviceId(str);
        // The flag z sets the ownership sent with the request: true for MINE, false for OTHERS.
        if (z) {
            device.setOwnership(Device.Ownership.MINE);
        } else {
            device.setOwnership(Device.Ownership.OTHERS);
        }
        Log.i("jdoe", "ownership:" + device.getOwnership().name());
        abstractDevice.setDevice(device);
        try {
            DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager == null) {
                // Posted through runOnUiThread so the toast appears on the main thread whichever
                // thread calls this method.
                activity.runOnUiThread(new RelogonUnbindToast(activity));
            } else {
                deviceManager.disclaimOwnership(abstractDevice, new DisclaimOwnershipCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void querySharedRequests(final Activity activity, final ResultListener resultListener) {
        try {
            DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
            int iPid = android.os.Process.myPid();
            Log.i("jdoe", "-------pid--------querySharedRequests:"+iPid);
            // As in shareDevice, a missing DeviceManager is only logged and the listener hears
            // nothing.
            if (deviceManager == null) {
                Log.e("jdoe", "querySharedRequests is null");
            } else {
                Log.i("jdoe", "querySharedRequests11: 正在查询分享设备");
                deviceManager.querySharedRequests(new QuerySharedRequestsCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void replySharedRequest(String str, Activity activity, SharedRequest sharedRequest, final ResultListener resultListener) {
        // Only the exact string accept accepts; any other value, including a different case,
        // rejects. The status is written into the caller's request object before it is sent.
        if (str.equals("accept")) {
            sharedRequest.setStatus(ShareStatus.accept);
        } else {
            sharedRequest.setStatus(ShareStatus.reject);
        }
        try {
            DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager != null) {
                deviceManager.replySharedRequest(sharedRequest, new ReplySharedRequestCallback(resultListener));
            } else {
                Log.e("jdoe", "replySharedRequest deviceManager is null");
                // Here, unlike the other methods, a missing DeviceManager is reported to the
                // listener, with code -1.
                resultListener.onSelected("deviceManager is null", -1);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void cancelShare(final Activity activity, WatchData watchData, final String shareContent, final ResultListener resultListener) {
        // The watch's mfdid serves as the device id, sent with MINE ownership as in shareDevice.
        String mfdid = watchData.getMfdid();
        LogUtil.info("cancelShare--did=" + mfdid);
        AbstractDevice abstractDevice = new AbstractDevice();
        Device device = new Device();
        device.setDeviceId(mfdid);
        device.setOwnership(Device.Ownership.MINE);
        abstractDevice.setDevice(device);
        Log.i("jdoe", "ownership:" + device.getOwnership().name());
        try {
            DeviceManager deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager == null) {
                activity.runOnUiThread(new RelogonDeleteToast(activity));
            } else {
                deviceManager.cancelShare(abstractDevice, shareContent, new CancelShareCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
