/*
 * Turns spinner selections in a LedView into theme updates by passing the selected LedConfig and
 * the view's device to themeListener.onPairUpdated.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.AdapterView;

class LedSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final LedView owner;

    LedSpinnerListener(LedView ledview)
    {
        owner = ledview;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        if(i <= adapterview.getAdapter().getCount())
        {
            com.torvelin.model.LedConfig ledconfig = (com.torvelin.model.LedConfig)adapterview.getAdapter().getItem(i);
            // A selectCount of zero swallows one selection, such as the first after creation or
            // after LedView.setItem resets it. The count rises on every selection either way.
            if(owner.themeListener != null && owner.selectCount != 0)
                owner.themeListener.onPairUpdated(owner.device, ledconfig);
           
        	owner.selectCount++;
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
