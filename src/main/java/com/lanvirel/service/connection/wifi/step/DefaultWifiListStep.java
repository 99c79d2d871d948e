/*
 * Concrete subclass of WifiListStep that adds no fields, methods or overrides of its own.
 */
package com.lanvirel.service.connection.wifi.step;

public class DefaultWifiListStep extends WifiListStep
{
}
