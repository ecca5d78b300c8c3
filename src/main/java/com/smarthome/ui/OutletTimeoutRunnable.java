/*
 * Watches the outlet progress dialog from a background thread. It sleeps one second at a time and
 * counts into retryCount, and it returns quietly as soon as the dialog is hidden. If the dialog is
 * still showing once the count passes AppConfig.timeoutSeconds, it posts what 3 with false, and
 * OutletHandler then shows the network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class OutletTimeoutRunnable implements Runnable {
    final ActivitySetDeviceOutlet outlet;

    OutletTimeoutRunnable(ActivitySetDeviceOutlet activitysetdeviceoutlet)
    {
        outlet = activitysetdeviceoutlet;
    }

    public void run()
    {
        try {
	        // Counts seconds while the dialog shows; past the limit, reports a timeout
	        do {
	            if (!outlet.progressDialog.isShowing())
	                return;
	            Thread.sleep(1000L);
	            // Counting continues from whatever retryCount already holds. Starting from 0 with
	            // timeoutSeconds 10, the loop sleeps 11 times before it exits.
	            outlet.retryCount++;
	        } while (outlet.retryCount <= AppConfig.timeoutSeconds);
	        // This check repeats because the dialog may close during the last sleep.
	        if (!outlet.progressDialog.isShowing())
	            return;
	        Message message = new Message();
	        message.what = 3;
	        message.obj = Boolean.valueOf(false);
	        outlet.handler.sendMessage(message);
        } catch (InterruptedException interruptedexception) {
        		interruptedexception.printStackTrace();
        }
    }
}
