/*
 * Confirm button of the colour picker: splits the palette's current colour into red, green and
 * blue, each 0 to 255, and passes them to onColorPicked, dropping alpha.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;

class ColorPicConfirmListener implements View.OnClickListener {
    final ActivityColorPic activity;

    ColorPicConfirmListener(ActivityColorPic activityColorPic) {
        this.activity = activityColorPic;
    }

    @Override
    public void onClick(View view) {
        this.activity.onColorPicked(Color.red(this.activity.palette.getCurrentColor()), Color.green(this.activity.palette.getCurrentColor()), Color.blue(this.activity.palette.getCurrentColor()));
    }
}
