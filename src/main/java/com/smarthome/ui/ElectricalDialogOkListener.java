/*
 * Handles the button of the dialog held by NoNetworkDialogHandler by clearing the pending refresh
 * flag, reloading the activity's device and appliance data, and rebuilding its view.
 */
package com.smarthome.ui;

import com.torvelin.dao.ApplianceColumn;

/**
 * NoNetworkDialogHandler 弹窗的按钮监听器，
 * 刷新电器列表并重建视图。
 */
class ElectricalDialogOkListener implements android.content.DialogInterface.OnClickListener {

    final NoNetworkDialogHandler owner;

    ElectricalDialogOkListener(NoNetworkDialogHandler ownerHandler) {
        this.owner = ownerHandler;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        owner.activity.refreshPending = false;
        owner.activity.devices = owner.activity.appService.devices;
        // Appliances are read again from the DAO in type order; devices take the service's current
        // list reference.
        owner.activity.appliances = owner.activity.applianceDao
                .findAllOrderedBy(ApplianceColumn.Type);
        owner.activity.loadDeviceLists();
        // Level 2 builds view 2; any other level value builds view 1.
        if (owner.activity.app.getLevel() == 2) {
            owner.activity.buildView(2);
        } else {
            owner.activity.buildView(1);
        }
    }
}
