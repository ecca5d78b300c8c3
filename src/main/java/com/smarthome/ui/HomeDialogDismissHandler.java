/*
 * Closes home.operationDialog when a message with what 1 or 2 arrives; both cases do the same
 * thing, and other values only reach the base Handler.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

class HomeDialogDismissHandler extends Handler {

    final ActivityHome home;

    HomeDialogDismissHandler(ActivityHome home) {
        super();
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The null and isShowing checks skip a dialog already closed; clearing the field
                // lets a later message treat it as gone.
                if (home.operationDialog != null
                        && home.operationDialog.isShowing()) {
                    home.operationDialog.dismiss();
                    home.operationDialog = null;
                }
                break;
            case 2:
                if (home.operationDialog != null
                        && home.operationDialog.isShowing()) {
                    home.operationDialog.dismiss();
                    home.operationDialog = null;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
