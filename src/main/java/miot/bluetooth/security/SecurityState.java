/*
 * Marker interface with no methods.
 */
package miot.bluetooth.security;

public interface SecurityState {
}
