package com.smarthome.ui;

import android.widget.SeekBar;

/**
 * Rewrites the dialog's label with the slider's progress and unit on every change, whether from
 * touch or code, e.g. progress 30 with unit "s" shows "30s".
 */
class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ValueSeekDialog dialog;

    ValueSeekListener(ValueSeekDialog valueSeekDialog) {
        dialog = valueSeekDialog;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        int j = seekbar.getProgress();
        dialog.valueText.setText(j+dialog.unit);
    }

    public void onStartTrackingTouch(SeekBar seekbar) {}

    public void onStopTrackingTouch(SeekBar seekbar) {}
}
