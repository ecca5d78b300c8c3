/*
 * Drains the TcpClient's send queue on a background thread while the client's running flag is
 * true, writing each item's bytes to the client's output stream. It checks every 200 ms while the
 * queue is empty and pauses 80 ms after each write. Any exception ends the thread.
 */
package com.torvelin.callback;

import com.torvelin.model.LogLevel;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.LogUtil;

class SendThread extends Thread {
    final TcpClient client;

    SendThread(TcpClient tcpClient) {
        this.client = tcpClient;
    }

    @Override
    public void run() {
        try {
            while (this.client.running) {
                if (this.client.sendQueue.size() > 0) {
                    SendItem item = this.client.sendQueue.peek();
                    // The head is only peeked, so the same item is written again on each pass, 80
                    // ms apart, until the poll.
                    item.retryCount++;
                    // The item is removed from the queue on its third send
                    if (item.retryCount == 3) {
                        this.client.sendQueue.poll();
                    }
                    this.client.outputStream.write(item.data);
                    this.client.outputStream.flush();
                    LogUtil.log(LogLevel.DEBUG, "TcpClient", "SendQueueThread", ByteUtil.bytesToHex(item.data, true));
                    sleep(80);
                } else {
                    sleep(200);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
