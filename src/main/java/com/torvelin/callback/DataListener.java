/*
 * Callback for received bytes; sender is the TcpClient, and data holds exactly the bytes of one
 * read.
 */
package com.torvelin.callback;

public interface DataListener {
    void onData(Object sender, byte[] data);
}
