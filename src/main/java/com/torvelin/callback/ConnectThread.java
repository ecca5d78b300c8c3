/*
 * Opens the TCP connection of a TcpClient on a background thread, so the caller of connect() is
 * not blocked. It resolves the client's host and connects the client's already-created socket with
 * a 5000 ms timeout. It then stores the socket streams on the client, reports Connected, sets
 * running and starts the receive and send threads that read those fields. Any IOException,
 * including an unresolved host, leaves running false and reports Error.
 */
package com.torvelin.callback;

import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

class ConnectThread extends Thread {
    final TcpClient client;

    ConnectThread(TcpClient tcpClient) {
        this.client = tcpClient;
    }

    @Override
    public void run() {
        try {
            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByName(this.client.host);
            } catch (UnknownHostException e) {
                System.out.println("Unknown host");
                // Rethrowing reaches the outer IOException handler, since UnknownHostException is
                // an IOException, so an unresolved host reports Error like a failed connect.
                throw e;
            }
            // Dotted-decimal form of the resolved address
            byte[] address = inetAddress.getAddress();
            String ip = "";
            int i = 0;
            while (i < address.length) {
                if (i > 0) {
                    ip = String.valueOf(ip) + ".";
                }
                ip = String.valueOf(ip) + (address[i] & 255);
                i++;
            }
            System.out.println("开始连接：" + ip + ":" + this.client.port);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, this.client.port);
            this.client.socket.connect(inetSocketAddress, 5000);
            System.out.println("连接成功！");
            this.client.inputStream = this.client.socket.getInputStream();
            this.client.outputStream = this.client.socket.getOutputStream();
            this.client.state = ConnectionState.Connected;
            if (this.client.statusListener != null) {
                this.client.statusListener.onStatusChanged(this.client, ConnectionState.Connected);
            }
            // running must be true before the threads start, because both loop only while it is
            // true. The receive thread is created only when a data listener is set, so
            // setDataListener has to be called before connect().
            this.client.running = true;
            if (this.client.dataListener != null) {
                this.client.receiveThread = new ReceiveThread(this.client);
                this.client.receiveThread.start();
            }
            this.client.sendThread = new SendThread(this.client);
            this.client.sendThread.start();
        } catch (IOException e) {
            this.client.running = false;
            LogUtil.log(LogLevel.ERROR, "TcpClient", "ClientThread", e);
            if (this.client.statusListener != null) {
                this.client.statusListener.onStatusChanged(this.client, ConnectionState.Error);
            }
        }
    }
}
