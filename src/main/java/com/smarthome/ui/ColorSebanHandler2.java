/*
 * Splits the packed color int in activity.mode into red, green and blue on each message. It pushes
 * those values to the LED add screen and the LED detail screen held by the app, but only while
 * app.isReady() returns true.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class ColorSebanHandler2 extends Handler {
    final ActivityColorSeban activity;

    ColorSebanHandler2(ActivityColorSeban activityColorSeban) {
        this.activity = activityColorSeban;
    }

    public void handleMessage(Message message) {
        // Color.red, green and blue read bits 16–23, 8–15 and 0–7, so a mode of 0xFF336699 gives
        // 51, 102 and 153.
        int red = Color.red(this.activity.mode);
        int green = Color.green(this.activity.mode);
        int blue = Color.blue(this.activity.mode);
        if (this.activity.app.isReady()) {
            // Either screen may be absent, and each is updated only when the app currently returns
            // it.
            if (this.activity.app.getLedNewAddActivity() != null) {
                this.activity.app.getLedNewAddActivity().applyColor(red, green, blue);
            }
            if (this.activity.app.getLedDetailActivity() != null) {
                this.activity.app.getLedDetailActivity().updateThemeColor(red, green, blue);
            }
        }
        super.handleMessage(message);
    }
}
