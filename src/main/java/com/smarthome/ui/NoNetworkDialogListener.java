/*
 * Positive-button listener for the no-network dialog. Its click does nothing, so the dialog just
 * closes as buttons normally do.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class NoNetworkDialogListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    final NoNetworkHandler parent;

    NoNetworkDialogListener(NoNetworkHandler parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
