package com.evdevan.xunsmart.utils;

import android.app.Activity;
import android.util.Log;

import com.lanvirel.api.k;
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
        device.c(str);
        device.a(Device.Ownership.MINE);
        abstractDevice.a(device);
        try {
            k deviceManager = XunMiotManager.getInstance().getDeviceManager();
            int iPid = android.os.Process.myPid();

            Log.i("jdoe", "-------pid--------shareDevice:"+iPid);
            if (deviceManager == null) {
                Log.e("jdoe", "deviceManager  is null"+iPid);
            } else {
                deviceManager.b(abstractDevice, shareContent, new ShareDeviceCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void disclaimOwnership(boolean z, final Activity activity, String str, final ResultListener resultListener) {
        LogUtil.info("disclaimOwnership--did=" + str);
        AbstractDevice abstractDevice = new AbstractDevice();
        Device device = new Device();
        device.c(str);
        if (z) {
            device.a(Device.Ownership.MINE);
        } else {
            device.a(Device.Ownership.OTHERS);
        }
        Log.i("jdoe", "ownership:" + device.g().name());
        abstractDevice.a(device);
        try {
            k deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager == null) {
                activity.runOnUiThread(new RelogonUnbindToast(activity));
            } else {
                deviceManager.a(abstractDevice, new DisclaimOwnershipCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void querySharedRequests(final Activity activity, final ResultListener resultListener) {
        try {
            k deviceManager = XunMiotManager.getInstance().getDeviceManager();
            int iPid = android.os.Process.myPid();
            Log.i("jdoe", "-------pid--------querySharedRequests:"+iPid);
            if (deviceManager == null) {
                Log.e("jdoe", "querySharedRequests is null");
            } else {
                Log.i("jdoe", "querySharedRequests11: 正在查询分享设备");
                deviceManager.a(new QuerySharedRequestsCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void replySharedRequest(String str, Activity activity, SharedRequest sharedRequest, final ResultListener resultListener) {
        if (str.equals("accept")) {
            sharedRequest.a(ShareStatus.accept);
        } else {
            sharedRequest.a(ShareStatus.reject);
        }
        try {
            k deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager != null) {
                deviceManager.a(sharedRequest, new ReplySharedRequestCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void cancelShare(final Activity activity, WatchData watchData, final String shareContent, final ResultListener resultListener) {
        String mfdid = watchData.getMfdid();
        LogUtil.info("cancelShare--did=" + mfdid);
        AbstractDevice abstractDevice = new AbstractDevice();
        Device device = new Device();
        device.c(mfdid);
        device.a(Device.Ownership.MINE);
        abstractDevice.a(device);
        Log.i("jdoe", "ownership:" + device.g().name());
        try {
            k deviceManager = XunMiotManager.getInstance().getDeviceManager();
            if (deviceManager == null) {
                activity.runOnUiThread(new RelogonDeleteToast(activity));
            } else {
                deviceManager.a(abstractDevice, shareContent, new CancelShareCallback(resultListener));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
