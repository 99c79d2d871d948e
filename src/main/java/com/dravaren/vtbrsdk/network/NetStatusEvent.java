/*
 * Carries the network quality level and the latest round-trip time as public mutable fields.
 */
package com.dravaren.vtbrsdk.network;

public class NetStatusEvent {

    private static final int STATUS_NORMAL = 1;
    private static final int STATUS_UNSTABLE = 2;
    private static final int STATUS_BAD = 3;
    private static final int STATUS_POOR = 4;

    public int status;//网络等级
    public long rtt;//最近一次网络往返时间
}
