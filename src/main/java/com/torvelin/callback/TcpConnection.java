/*
 * Contract of a connection that is given a server and listeners, connected, used to send bytes and
 * then disconnected; TcpClient implements it.
 */
package com.torvelin.callback;

public interface TcpConnection {
    Boolean connect();

    void setDataListener(DataListener dataListener);

    void setStatusListener(StatusListener statusListener);

    void setServer(Object host, Object port, Object extra);

    void send(byte[] data);

    void disconnect();

    boolean isConnected();
}
