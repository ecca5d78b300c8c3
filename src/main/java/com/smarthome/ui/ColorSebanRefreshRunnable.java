/*
 * Loops on its own thread while the activity's running flag is true, sending empty message 0 to
 * its update handler about every 700 ms. The flag is checked before each sleep, so one more
 * message can follow after it turns false.
 */
package com.smarthome.ui;

class ColorSebanRefreshRunnable
    implements Runnable
{
    final ActivityColorSeban activity;

    ColorSebanRefreshRunnable(ActivityColorSeban activitycolorseban)
    {
        activity = activitycolorseban;
    }

    public void run()
    {
        do
        {
            if(!activity.running)
                break;
            try
            {
                Thread.sleep(700L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            activity.updateHandler.sendEmptyMessage(0);
        } while(true);
    }
}
