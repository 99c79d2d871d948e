/*
 * Transport that connects, sends text or bytes, closes, and reports events to the Callback2
 * listener it is given.
 */
package dx.client.api;

public interface Connection {
    void connect() throws Exception;
    void request(String data) throws Exception;
    void write(byte[] data) throws Exception;
    void send(String data) throws Exception;
    void close() throws Exception;
    void setListener(Callback2 portCB);
}
