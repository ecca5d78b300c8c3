/*
 * Applies value updates to a UCNumber on the handler's thread. Message code 1 copies currentValue
 * into valueText as text; any other code is ignored.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NumberHandler extends Handler
{

    /**
     * Held weakly so pending messages do not keep the UCNumber alive; once it is collected,
     * messages are dropped.
     */
    WeakReference numberRef;

    NumberHandler(UCNumber ucnumber)
    {
        numberRef = new WeakReference(ucnumber);
    }

    @Override
    public void handleMessage(Message message)
    {
        UCNumber ucnumber = (UCNumber)numberRef.get();
        if (ucnumber == null)
        {
            return;
        }
        switch(message.what)
        {
        default:
            return;

        case 1:
            ucnumber.valueText.setText((new StringBuilder()).append(ucnumber.currentValue).append("").toString());
            return;
        }
    }
}
