/*
 * Handles long presses on the IR remote items. It toggles the pressed item in the activity's
 * shared selectedList, matched by getId, and restyles the view as selected or not. The delete bar
 * shows only while the list is non-empty. Because a non-empty selectedList switches taps into
 * toggle mode, the first long press starts selection and removing the last item ends it.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;

class IrRemoteItemLongClickListener implements View.OnLongClickListener {
    final ActivitySetDeviceIrRemote activity;

    IrRemoteItemLongClickListener(ActivitySetDeviceIrRemote activitySetDeviceIrRemote) {
        this.activity = activitySetDeviceIrRemote;
    }

    @Override
    public boolean onLongClick(View view) {
        DeviceItem deviceItem = new DeviceItem();
        // The tag must be the item's DeviceItem; the object created above is discarded.
        deviceItem = (DeviceItem) view.getTag();
        Boolean valueOf = Boolean.valueOf(false);
        int i = 0;
        while (i < this.activity.selectedList.size()) {
            if (deviceItem.getId() == ((DeviceItem) this.activity.selectedList.get(i)).getId()) {
                this.activity.selectedList.remove(i);
                valueOf = Boolean.valueOf(true);
                break;
            }
            i++;
        }
        // Found means the item was selected and has just been removed, so the view gets the
        // unselected background and text style.
        if (valueOf.booleanValue()) {
            view.setBackgroundResource(R.drawable.i_setmenu_selector);
            if (((LinearLayout) view).getChildCount() > 0) {
                ((TextView) ((LinearLayout) view).getChildAt(0)).setTextAppearance(this.activity, R.style.set_textview_color_style);
            }
        } else {
            this.activity.selectedList.add(deviceItem);
            view.setBackgroundResource(R.drawable.i_bg_item_check);
            if (((LinearLayout) view).getChildCount() > 0) {
                ((TextView) ((LinearLayout) view).getChildAt(0)).setTextColor(Color.WHITE);
            }
        }
        if (this.activity.selectedList.size() > 0) {
            this.activity.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.deleteLayout.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
