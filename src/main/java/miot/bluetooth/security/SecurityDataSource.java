/*
 * Gives the security stages the task's token, bind type and device id.
 */
package miot.bluetooth.security;

public interface SecurityDataSource {

	public byte[] getToken();

	public int getBindType();

	public String getDeviceId();
}
