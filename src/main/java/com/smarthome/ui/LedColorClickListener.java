/*
 * On click, passes the owning LedView's device to colorListener.onItemInserted. If no listener has
 * been set, the click does nothing.
 */
package com.smarthome.ui;

import android.view.View;

class LedColorClickListener
    implements android.view.View.OnClickListener
{

    final LedView owner;

    LedColorClickListener(LedView ledview)
    {
        owner = ledview;
    }

    @Override
    public void onClick(View view)
    {
        if (owner.colorListener != null) {
        	owner.colorListener.onItemInserted(owner.device);
        }
    }
}
