/*
 * Callback for connection state changes; sender is the TcpClient whose state changed.
 */
package com.torvelin.callback;

public interface StatusListener {
    void onStatusChanged(Object sender, ConnectionState connectionState);
}
