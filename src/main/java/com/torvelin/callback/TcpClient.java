/*
 * A TCP client whose connection work runs on helper threads, which read and write its
 * package-private fields directly. connect() creates the socket and hands off to ConnectThread,
 * which fills in the streams and starts ReceiveThread and SendThread. The volatile running flag
 * keeps those threads looping. send() writes on the caller's thread under the client's lock, and
 * disconnect() clears running and closes the streams and socket. The outcome of connecting reaches
 * the caller only through the status listener, so listeners should be set before connect().
 */
package com.torvelin.callback;

import com.torvelin.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;

public class TcpClient implements TcpConnection {
    private final String tag = "TcpClient";
    String host = "127.0.0.1";
    int port = 0;
    Socket socket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    DataListener dataListener = null;
    StatusListener statusListener = null;
    ReceiveThread receiveThread = null;
    SendThread sendThread = null;
    /**
     * volatile so that a false written by disconnect() or ReceiveThread is seen by the other
     * threads' loops.
     */
    volatile boolean running = false;
    ConnectionState state = ConnectionState.DisConnected;
    Queue<SendItem> sendQueue = new SynchronousQueue<>();

    @Override
    public Boolean connect() {
        try {
            synchronized (this) {
                this.socket = new Socket();
                this.socket.setTcpNoDelay(true);
                this.socket.setKeepAlive(true);
                new ConnectThread(this).start();
            }
            // true only means the connect thread was started; success or failure arrives later as
            // Connected or Error on the status listener.
            return true;
        } catch (Exception e) {
            System.out.println("连接失败！");
            this.state = ConnectionState.Error;
            if (this.statusListener != null) {
                this.statusListener.onStatusChanged(this, ConnectionState.Error);
            }
            e.printStackTrace();
            disconnect();
            return false;
        }
    }

    public void noOp() {
    }

    @Override
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setServer(Object host, Object port, Object extra) {
        // String.valueOf accepts any object, so the host may be a String or any object whose
        // toString gives the host.
        this.host = String.valueOf(host);
        try {
            // The port goes through text, so the Integer 8080 and the string "8080" both give
            // 8080. Unparsable input leaves the previous port, 0 by default. extra is not used.
            this.port = Integer.valueOf(String.valueOf(port)).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(byte[] bytes) {
        synchronized (this) {
            // Null or empty data, and a socket that is missing, unconnected or closed, are all
            // reported as DisConnected instead of throwing, and nothing is written.
            if (bytes == null || bytes.length < 1 || this.socket == null || !this.socket.isConnected() || this.socket.isClosed()) {
                this.state = ConnectionState.DisConnected;
                if (this.statusListener != null) {
                    this.statusListener.onStatusChanged(this, ConnectionState.DisConnected);
                }
            } else {
                try {
                    System.out.println("---发送：" + ByteUtil.bytesToHex(bytes, false));
                    // Writes directly on the calling thread while holding the client's lock, so
                    // concurrent send() calls cannot interleave their bytes.
                    this.outputStream.write(bytes);
                    this.outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (this.statusListener != null) {
                        this.statusListener.onStatusChanged(this, ConnectionState.Error);
                    }
                }
            }
        }
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            try {
                // running goes false first so the receive and send loops exit at their next check.
                // The send thread is not interrupted; it stops after its current sleep.
                this.running = false;
                if (this.receiveThread != null) {
                    this.receiveThread.interrupt();
                    this.receiveThread = null;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                this.receiveThread = null;
            }
            try {
                // Closing the streams and then the socket makes a ReceiveThread blocked in read
                // fail with a SocketException, which reports DisConnected. Each close has its own
                // try, so one failure does not skip the rest.
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (this.outputStream != null) {
                    this.outputStream.close();
                    this.outputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The state changes here without a status callback; a listener may still get
            // DisConnected from the receive thread as it exits.
            this.state = ConnectionState.DisConnected;
        }
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
