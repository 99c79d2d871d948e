/*
 * Process-wide settings that are read when device IDs are set up, plus a pass-through for a custom
 * device ID.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.common.UdidType;
import com.dravaren.basesdk.device.DeviceIdManager;

public class VTBaseConfigure {
    /**
     * Both managers read this when they call DeviceIdManager.initDeviceId, so a change only takes
     * effect if it is made before attach or initialize.
     */
    private static UdidType udidType = UdidType.DRAVAREN_ID;

    public static UdidType getUdidType() {
        return VTBaseConfigure.udidType;
    }

    public static void setUdidType(UdidType udidType) {
        VTBaseConfigure.udidType = udidType;
    }

    /**
     * 自定义设备号
     * @param customizedDeviceId 设备号
     */
    public static void customizeDeviceID(String customizedDeviceId){
        DeviceIdManager.setCustomDeviceId(customizedDeviceId);
    }
}
