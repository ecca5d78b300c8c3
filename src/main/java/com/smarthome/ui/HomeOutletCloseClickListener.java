package com.smarthome.ui;

import android.view.View;

import com.linxee.smarthome.R;

class HomeOutletCloseClickListener implements View.OnClickListener {

    final ActivityHome home;

    HomeOutletCloseClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
		// This listener must be attached only to an OutletView; any other view throws
		// ClassCastException.
		OutletView li = (OutletView) v;
		li.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
    }
}
