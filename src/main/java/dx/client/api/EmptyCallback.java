/*
 * Callback2 base that ignores connect and raw-data events.
 */
package dx.client.api;

public abstract class EmptyCallback implements Callback2 {

    @Override
    public void onConnected() {
    }

    @Override
    public void onData(byte[] data) {
    }
}
