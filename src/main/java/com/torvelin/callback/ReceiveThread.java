/*
 * Reads bytes from a connected TcpClient's input stream and hands each chunk to the client's data
 * listener. It runs while the client's running flag is true. End of stream, or a SocketException
 * such as a blocked read gets when disconnect() closes the socket, reports DisConnected to the
 * status listener.
 */
package com.torvelin.callback;

import com.torvelin.util.ByteUtil;

import java.net.SocketException;

class ReceiveThread extends Thread {
    final TcpClient client;

    ReceiveThread(TcpClient tcpClient) {
        this.client = tcpClient;
    }

    @Override
    public void run() {
        int read;
        try {
            while (this.client.running) {
                if (!this.client.socket.isConnected()) {
                    Thread.sleep(300);
                } else if (!this.client.socket.isInputShutdown()) {
                    byte[] buffer = new byte[1024];
                    // Blocks until data arrives. One read yields at most 1024 bytes, so a longer
                    // message can be split over several onData calls, and several messages can
                    // arrive in one call.
                    read = this.client.inputStream.read(buffer);
                    if (read != -1) {
                        byte[] received = new byte[read];
                        System.arraycopy(buffer, 0, received, 0, read);
                        System.out.println("接收到：" + ByteUtil.bytesToHex(received, true));
                        try {
                            // The data listener is non-null here because ConnectThread starts this
                            // thread only when one is set. Listener exceptions are caught so that
                            // one bad callback does not stop receiving.
                            this.client.dataListener.onData(this.client, received);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // End of stream: stop receiving
                        this.client.running = false;
                        // The running flag, cleared just above, also ends SendThread's loop.
                        if (this.client.statusListener != null) {
                            this.client.statusListener.onStatusChanged(this.client, ConnectionState.DisConnected);
                        }
                        return;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            if (this.client.statusListener != null) {
                this.client.statusListener.onStatusChanged(this.client, ConnectionState.DisConnected);
            }
        } catch (Exception e) {
            // Other failures, including an interrupt during the 300 ms sleep, end the thread
            // without a status report.
            e.printStackTrace();
        }
    }
}
