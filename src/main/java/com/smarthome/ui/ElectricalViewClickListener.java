/*
 * Forwards each click on a device view to ActivityElectrical.handleDeviceClick, passing the
 * clicked view unchanged.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * 设备 View 的点击监听器。
 * 行为：调用 electrical.handleDeviceClick(v)。
 */
class ElectricalViewClickListener implements View.OnClickListener {

    final ActivityElectrical electrical;

    ElectricalViewClickListener(ActivityElectrical electrical) {
        this.electrical = electrical;
    }

    @Override
    public void onClick(View v) {
        electrical.handleDeviceClick(v);
    }
}
