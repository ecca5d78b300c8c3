/*
 * Handles taps on the IR remote screen's items and shares the activity's selectedList with the
 * long-click handler. With nothing selected, a tap opens ActivitySetAppliancesEdit with the remote
 * device and the tapped item. Once a long press has selected something, taps instead toggle items
 * in and out of selectedList and restyle them. The delete bar shows only while the list is
 * non-empty.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;

class IrRemoteItemClickListener implements View.OnClickListener {
    final ActivitySetDeviceIrRemote activity;

    IrRemoteItemClickListener(ActivitySetDeviceIrRemote activitySetDeviceIrRemote) {
        this.activity = activitySetDeviceIrRemote;
    }

    @Override
    public void onClick(View view) {
        DeviceItem deviceItem = new DeviceItem();
        // The item comes from the view's tag, so each item view must carry its DeviceItem as tag;
        // the object created above is replaced at once.
        deviceItem = (DeviceItem) view.getTag();
        // While a selection is active, clicks toggle selection instead of opening the editor
        if (this.activity.selectedList.size() > 0) {
            Boolean valueOf = Boolean.valueOf(false);
            int i = 0;
            // Matches by getId rather than by object identity, so a different tag object for the
            // same item still toggles off.
            while (i < this.activity.selectedList.size()) {
                if (deviceItem.getId() == ((DeviceItem) this.activity.selectedList.get(i)).getId()) {
                    this.activity.selectedList.remove(i);
                    valueOf = Boolean.valueOf(true);
                    break;
                }
                i++;
            }
            if (valueOf.booleanValue()) {
                view.setBackgroundResource(R.drawable.i_setmenu_selector);
                // Casts assume a LinearLayout whose first child is a TextView; deselecting
                // restores the style, and white text marks a selected item.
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
                return;
            } else {
                this.activity.deleteLayout.setVisibility(View.GONE);
                return;
            }
        }
        // Both objects go in as Serializable extras under these two fixed keys.
        Intent intent = new Intent(this.activity, ActivitySetAppliancesEdit.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lenovo.bean.device", this.activity.device);
        bundle.putSerializable("com.lenovo.bean.appliances", deviceItem);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
