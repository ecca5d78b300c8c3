/*
 * Switches ActivityColor to its colour-board tab: it highlights that tab, sets the other two tab
 * layouts' background color to 0 and embeds the window of ActivityColorSeban into contentLayout.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

// 点击时切换到色板页面
class ColorThemeClickListener2 implements View.OnClickListener {
    final ActivityColor activity;

    ColorThemeClickListener2(ActivityColor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sebanLayout.setBackgroundResource(R.drawable.i_set_ledtheme_color_seban);
        activity.commonLayout.setBackgroundColor(0);
        activity.picLayout.setBackgroundColor(0);
        activity.intent = new Intent(activity, ActivityColorSeban.class);
        activity.intent.addFlags(67108864);
        // The page is started through the LocalActivityManager under the id "TopSet", and its
        // decor view is what gets embedded.
        activity.contentView = activity.getLocalActivityManager()
                .startActivity("TopSet", activity.intent).getDecorView();
        // Existing children are removed first so that only one embedded page is shown at a time.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(activity.contentView, activity.contentParams);
    }
}
