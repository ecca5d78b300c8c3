/*
 * Pulls frames from one AV session while StreamClient.streaming is true and passes each received
 * frame to the monitor's player for decoding. Non-positive returns are handled by code: one code
 * sleeps 30 ms and retries, lost or incomplete frames are logged and skipped, and remote close,
 * remote timeout or an unusable session end the loop.
 */
package com.torvelin.client;

import com.decoder.util.Decoder;
import com.tutk.IOTC.AVAPIs;

import java.io.IOException;

public class VideoReceiver
  implements Runnable
{
  private int streamId;

  public VideoReceiver(int sid)
  {
    this.streamId = sid;
  }
  @Override
  public void run() {
    System.out.printf("[%s] Start\n", new Object[] { Thread.currentThread().getName() });
    int ret = -1;

    byte[] frameInfo = new byte[16];

    // ret is the number of bytes filled, and only that many are passed to the decoder.
    byte[] videoBuffer = new byte[100000];

    int[] nFrmCount = new int[1];
    while (StreamClient.streaming) {
      ret = AVAPIs.avRecvFrameData(this.streamId, videoBuffer, videoBuffer.length, frameInfo, frameInfo.length, nFrmCount);

      if (ret > 0) {
        try {
          // Needs StreamClient.monitor to be set; a decode IOException is logged and the loop
          // continues.
          StreamClient.monitor.player.decode('H', Decoder.target, videoBuffer, ret);
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        if (ret == -20012) {
          try {
            // Short pause before polling again; an interrupt, as sent by stopStream, ends the
            // thread.
            Thread.sleep(30L);
          }
          catch (InterruptedException e)
          {
            // 线程被中断时退出接收循环
            break;
          }
        } else {
          if (ret == -20014) {
            System.out.printf("[%s] Lost video frame number[%d]\n", new Object[] { Thread.currentThread().getName(), Integer.valueOf(nFrmCount[0]) });
          }
          else
          {
            if (ret == -20013) {
              System.out.printf("[%s] Incomplete video frame number[%d]\n", new Object[] { Thread.currentThread().getName(), Integer.valueOf(nFrmCount[0]) });
            }
            else
            {
              if (ret == -20015) {
                System.out.printf("[%s] AV_ER_SESSION_CLOSE_BY_REMOTE\n", new Object[] { Thread.currentThread().getName() });
                break;
              }
              if (ret == -20016) {
                System.out.printf("[%s] AV_ER_REMOTE_TIMEOUT_DISCONNECT\n", new Object[] { Thread.currentThread().getName() });
                break;
              }
              // Codes not matched here fall through, and the loop polls again with no pause.
              if (ret == -20010) {
                System.out.printf("[%s] Session cant be used anymore\n", new Object[] { Thread.currentThread().getName() });
                break;
              }
            }
          }
        }
      }
    }
    System.out.printf("[%s] Exit\n", new Object[] { Thread.currentThread().getName() });
  }
}
