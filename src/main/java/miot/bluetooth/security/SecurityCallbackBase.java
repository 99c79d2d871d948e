/*
 * Marker interface with no methods; SecurityTask implements it.
 */
package miot.bluetooth.security;

public interface SecurityCallbackBase {
}
