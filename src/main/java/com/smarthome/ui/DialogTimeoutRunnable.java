/*
 * Watches the home activity's operation dialog from a background thread. Each second it adds one
 * to operationCounter, and once the counter exceeds 2 it posts what = 2 to sceneHandler.
 */
package com.smarthome.ui;

import android.os.Message;

class DialogTimeoutRunnable implements Runnable
{

  final ActivityHome activity;

  DialogTimeoutRunnable(ActivityHome activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    while (true)
    {
      try
      {
        // The null test ends the watch at once if the dialog was never created.
        while (this.activity.operationDialog != null && this.activity.operationDialog.isShowing())
        {
          Thread.sleep(1000L);
          this.activity.operationCounter = (1 + this.activity.operationCounter);

          // From 0, the third tick makes the counter 3, so the first message goes out after about
          // three seconds and then once per second until the dialog closes.
          if (this.activity.operationCounter > 2)
          {
            Message localMessage = new Message();
            localMessage.what = 2;
            this.activity.sceneHandler.sendMessage(localMessage);
          }
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }

      return;
    }
  }
}
