/*
 * Selects the common colour tab: it highlights that tab and clears the backgrounds of the other
 * two. It then swaps the content area for the decor view of ActivitySetLedThemeColorSelect,
 * started through the LocalActivityManager under the id "TopSet".
 */
package com.smarthome.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.linxee.smarthome.R;

class ColorThemeClickListener implements  View.OnClickListener{

    private final ActivityColor activity;

    ColorThemeClickListener(ActivityColor activity) {
    this.activity = activity;
}

@Override
public void onClick(View arg0) {

        activity.commonLayout.setBackgroundResource(R.drawable.i_set_ledtheme_color_common);
        activity.sebanLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.picLayout.setBackgroundColor(Color.TRANSPARENT);
        activity.intent = new Intent(activity, ActivitySetLedThemeColorSelect.class);
        activity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.contentView = activity.getLocalActivityManager().startActivity("TopSet",activity.intent).getDecorView();
        // Removing the old views first leaves the embedded screen as the only child of
        // contentLayout.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.contentView,activity.contentParams);
        }

}
