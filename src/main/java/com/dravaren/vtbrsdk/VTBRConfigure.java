/*
 * Static facade that forwards device-id and UDID-type customization to VTBaseConfigure and
 * app-files-path customization to PathUtil.
 */
package com.dravaren.vtbrsdk;

import com.dravaren.basesdk.VTBaseConfigure;
import com.dravaren.basesdk.common.UdidType;
import com.dravaren.vtbrsdk.utils.PathUtil;

public class VTBRConfigure {

    public static void customizeDeviceID(String id) {
        VTBaseConfigure.customizeDeviceID(id);
    }

    public static void customizeAppFilesPath(String path) {
        PathUtil.customizeAppFilesPath(path);
    }

    public static void setUdidType(UdidType type) {
        VTBaseConfigure.setUdidType(type);
    }
}
